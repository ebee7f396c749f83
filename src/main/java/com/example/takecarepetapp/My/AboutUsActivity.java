/*
 * Requests the "androidurl" entry from the server's common URL endpoint as soon as the screen is
 * created. It then takes the val of the first returned item and hands it to QRCodeUtil together
 * with a logo bitmap rendered from a drawable. The resulting bitmap is set on the iv_qrcode image
 * view. A non-zero result code or a request error is shown as a toast instead.
 */
package com.example.takecarepetapp.My;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.Dynamic.DynamicInfo;
import com.example.takecarepetapp.Dynamic.DynamicResult;
import com.example.takecarepetapp.QRCode.QRCodeUtil;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.Tools;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a URL from the server and shows a 180x180 QR code bitmap for it, with the app logo
 * drawn in.
 */
public class AboutUsActivity extends BaseActivity {
    /**
     * Rendered logo, rebuilt from the drawable each time a QR code is generated.
     */
    private Bitmap logoBitmap;
    private Bitmap blackBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        getUserInfo();

    }

    /**
     * Only the first DynamicInfo in the response is used; an empty list leaves the image view
     * unchanged and shows no message.
     */
    private void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "androidurl");

        novate.rxGet("/pets/common/getUrl", params, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                //fastjson 解析
                DynamicResult result  = JSONObject.parseObject(s, DynamicResult.class);
                if(result.getCode() == 0) {
                    List<DynamicInfo> list = new ArrayList<>();
                    list = result.getData();
                    if(list.size() != 0){
                        DynamicInfo dynamicInfo = list.get(0);
                        generateQrcodeAndDisplay(dynamicInfo.val);
                    }
                }
                else {
                    Tools.showToast(mContext, result.getStatus());
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                Tools.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });

    }
    //通过传入url生成二维码图片
    private void generateQrcodeAndDisplay(String val) {
        String url = val;
        logoBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.straypets_w));
        // The URL is encoded at 180 by 180 pixels, black on white, with logoBitmap and blackBitmap
        // passed through to QRCodeUtil unchanged.
        Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(url, 180, 180,
                "UTF-8", "Q", "2",
                Color.BLACK, Color.WHITE,logoBitmap,0.2F,blackBitmap);
        ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(mBitmap);

    }

    private Bitmap drawableToBitmap (Drawable drawable){
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Only a drawable that reports itself fully opaque gets RGB_565, which stores 2 bytes per
        // pixel instead of 4 and has no alpha channel; anything else keeps its transparency with
        // ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height; setting the bounds to that size makes draw fill the whole canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;

    }
}
