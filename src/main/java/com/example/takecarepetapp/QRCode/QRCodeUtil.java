/*
 * Builds QR code bitmaps with ZXing. createQRCodeBitmap encodes the text into a bit matrix using
 * optional charset, error-correction and margin hints. It paints each set cell with a solid
 * colour, or with the matching pixel of a background image scaled to the code size, and each clear
 * cell with the background colour. It then optionally hands the bitmap to addLogo, which draws a
 * scaled logo centred on a copy. Empty content, a negative size or an encoding error yields null.
 */
package com.example.takecarepetapp.QRCode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码工具
 */

public class QRCodeUtil {

	/**
	 * 二维码生成
	 * @param content 二维码存储的内容
	 * @param width	二维码宽度
	 * @param height 二维码高度
	 * @param charset 字符设置
	 * @param error_correction 错误校正水平
	 * @param margin 外边距
	 * @param color_black 前景色
	 * @param color_white 背景色
	 * @param logo logo图片
	 * @param skewing logo缩放比例
	 * @param bm 背景图片
	 * @return 最终生成的二维码
	 */
	// 获取二维码bitmap
	public static Bitmap createQRCodeBitmap(String content, int width, int height, String charset, String error_correction, String margin, int color_black, int color_white, Bitmap logo, float skewing, Bitmap bm){
		// 判断条件
		if(TextUtils.isEmpty(content)){
			return null;
		}
		if(width<0||height<0){
			return null;
		}
		try {
			// encode_hinttype 编码的类型
			Map<EncodeHintType, String> encode_hinttype = new Hashtable<EncodeHintType, String>();
			// 判断字符集是否为null
			if(!TextUtils.isEmpty(charset)){
				// Each hint is added only when its string is non-empty, so a null or empty
				// argument leaves ZXing's default in place.
				encode_hinttype.put(EncodeHintType.CHARACTER_SET, charset);
			}
			if(!TextUtils.isEmpty(error_correction)){
				encode_hinttype.put(EncodeHintType.ERROR_CORRECTION, error_correction);
			}
			if(!TextUtils.isEmpty(margin)){
				encode_hinttype.put(EncodeHintType.MARGIN, margin);
			}

			QRCodeWriter qrCodeWriter = null;
			// 初始化qr_code写入
			qrCodeWriter = new QRCodeWriter();
			BitMatrix bitMatrix = null;
			// 创建矩阵
			bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, encode_hinttype);

			// 创建像素数组，用来存储二维码的像素数据
			int[] pixels = new int[width*height];
            // bm不为null，按二维码尺寸缩放背景图片
			Bitmap bmp = null;
            if(bm != null){
                // The background is scaled once to exactly width by height, so getPixel(x, y) in
                // the loop stays inside the image for every matrix cell.
                bmp = Bitmap.createScaledBitmap(bm, width, height, false);
            }
			// 循环遍历像素点
			for(int y = 0;y<height;y++){
				for(int x = 0;x<width;x++){

					// Pixels are stored row by row: with width 200, cell x=5, y=2 lands at index
					// 2*200+5 = 405.
					if(bitMatrix.get(x, y)){
						if(bm != null){
							pixels[y*width+x] =bmp.getPixel(x, y);
						}else{
							pixels[y*width+x] =color_black; // 前景色
						}
					}else{
						pixels[y*width+x] =color_white; // 背景色
					}
				}
			}
			// 创建bitmap并设置像素
			Bitmap bitmap = null;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The stride equals width because the pixel array is packed row by row with no
			// padding.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			if(logo!=null){
				bitmap = addLogo(bitmap, logo, skewing);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     *
     * 向二维码中添加logo图像
     * @param qr_code qr_code二维码图片
     * @param logo  logobitmap对象
     * @param skewing logo缩放比例
     * @return
     */
    private static Bitmap addLogo(Bitmap qr_code, Bitmap logo, float skewing){
        if(qr_code==null){
            return null;
        }
        if(logo ==null){
            return qr_code;
        }
        // A scale outside 0 to 1 falls back to 0.2, so the logo covers a fifth of the code's width
        // and height.
        if(skewing<0||skewing>1){
            skewing = 0.2f;
        }
		// 获取二维码的宽和高
        int qr_code_w = qr_code.getWidth();
        int qr_code_h = qr_code.getHeight();
		// 获取logo的宽和高
        int logo_w = logo.getWidth();
        int logo_h = logo.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(qr_code_w, qr_code_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
		// 绘制新生成的二维码
        canvas.drawBitmap(qr_code, 0, 0, null);
        int ow = (qr_code_w/2);
        int oh = (qr_code_h/2);
		// 缩放画布
		canvas.scale(skewing*qr_code_w/logo_w, skewing*qr_code_h/logo_h, ow, oh);
		// 绘制logo
		canvas.drawBitmap(logo, ow-logo_w/2 , oh-logo_h/2 , null);
        return bitmap;
    }

}
