/*
 * Writes a bitmap as a JPEG into a "qrcode" folder at the root of external storage, then
 * broadcasts a media-scan intent for the new file so gallery apps can list it.
 */
package com.example.takecarepetapp.QRCode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil
{

    /**
     * 保存图片到相册
     *
     * @param context
     * @param bitmap
     * @param fileName
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "qrcode");
        if (!file.exists()) {
            // The result of mkdir is not checked; if the folder is still missing, opening the
            // stream below throws IOException and the method returns false.
            file.mkdir();
        }

        File imageFile = new File(file, fileName);
        FileOutputStream fileOutputStream = null;
        boolean isSuccess = false;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            // Quality 80 of 100; the compress result is kept and returned only after the stream is
            // closed and the scan broadcast is sent.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Uri uri = Uri.fromFile(imageFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }
}
