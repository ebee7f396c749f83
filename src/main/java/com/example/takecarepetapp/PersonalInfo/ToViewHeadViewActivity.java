/*
 * Shows a full-size avatar loaded from the "HeadViewUrl" intent extra and, when the button is
 * tapped, saves that image to shared storage by one of two routes chosen by API level. On Android
 * 10 (Q) and later, Glide decodes the URL into a Bitmap, and the bitmap is written as a PNG into a
 * pending MediaStore entry that is then published. On older versions, a background thread gets
 * Glide's cached download through getImagePath, copies it to external storage with copyFile, and
 * broadcasts a media scan. Each route reports its outcome with a toast.
 */
package com.example.takecarepetapp.PersonalInfo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class ToViewHeadViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toview_headview);

        // The launching intent must carry a "HeadViewUrl" extra, because the extras bundle is read
        // here without a null check.
        String headViewUrl =(String) this.getIntent().getExtras().get("HeadViewUrl");

        ImageView view=(ImageView)findViewById(R.id.iv_big_headview);

        Glide.with(mContext)
                .load(headViewUrl)
                .fitCenter()
                .placeholder(null)
                .into(view);

        Button btn_download=(Button)findViewById(R.id.btn_download_headview);

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work starts on a plain thread because the pre-Q route blocks inside
                // getImagePath until the download finishes, and Glide does not allow that blocking
                // get on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            // Glide requests have to be started on the main thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(headViewUrl)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // One timestamp feeds both the filename and the date
                                            // columns, which take seconds. For now =
                                            // 1,700,000,000,000 ms, DATE_ADDED is 1,700,000,000
                                            // and DATE_EXPIRES is 1,700,086,400, one day later.
                                            long now = System.currentTimeMillis();
                                            String filename = String.format("winetalk_%s.png", new SimpleDateFormat("yyyyMMdd-HHmmss")
                                                    .format(new Date(now)));
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "流浪宠物");
                                            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                                            values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
                                            values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
                                            values.put(MediaStore.Images.Media.DATE_EXPIRES, (now + DateUtils.DAY_IN_MILLIS) / 1000);
                                            // IS_PENDING = 1 hides the new row from other apps
                                            // while the bytes are written. The expiry lets the
                                            // system remove the row if it is never published.
                                            values.put(MediaStore.Images.Media.IS_PENDING, 1);
                                            ContentResolver resolver = mContext.getContentResolver();
                                            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                            try {
                                                // The stream is closed by try-with-resources before
                                                // the row is published. A false return from compress
                                                // is turned into an IOException so that it takes the
                                                // same path as a write failure.
                                                try (OutputStream out = resolver.openOutputStream(uri)) {
                                                    if (!resource.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                                        throw new IOException("Failed to compress");
                                                    }
                                                }
                                                // Only the two changed columns are sent, which is
                                                // why values is cleared first. Clearing the pending
                                                // flag and the expiry makes the image visible and
                                                // keeps it past the one-day expiry.
                                                values.clear();
                                                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                                                values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                                                resolver.update(uri, values, null, null);

                                                Tools.showToast(mContext,"已保存到相册");
                                            } catch (IOException e) {
                                                // The two-argument delete(Uri, Bundle) overload
                                                // exists only from API 30 (R). On Android 10 a
                                                // failed row is left for the expiry set above to
                                                // remove.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                    // Don't leave an orphan entry in the MediaStore
                                                    resolver.delete(uri, null);
                                                }
                                                Log.e("maiin","Exception:"+e.toString());
                                            }

                                        }
                                    });
                                }
                            });
                        }else {
                            // A failed or interrupted download gives a null path. copyFile then
                            // fails inside its own try and returns false, so the toast reports
                            // failure.
                            String s = getImagePath(headViewUrl);
//                            获取日期函数
                            String date = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date());
//                            获取路径
                            String toPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+date+".jpg";
//                    复制文件
                            boolean saved = copyFile(s, toPath);
//                    可以发送广播更新数据库
                            if (saved) {
                                Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(toPath)));
                                sendBroadcast(intent);
                            }
                            // Toasts are posted back to the main thread because this code runs on
                            // the worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ToViewHeadViewActivity.this, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                }).start();
            }
        });

    }


            /**
        * 使用Future Target下载获取图片并且获取缓存本地的图片路径
            */
            private String getImagePath(String url) {
            // Blocks the calling thread until Glide has the full-size original in its disk cache,
            // then returns that cache file's absolute path. It returns null if the wait is
            // interrupted or the load fails, and callers must be off the main thread.
            FutureTarget<File> target = Glide.with(this)
            .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            String path = null;
            try {
          File file = target.get();
               path = file.getAbsolutePath();
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                } catch (ExecutionException e) {
                     e.printStackTrace();
                    }
                return path;
        }
        // 从源文件地址 复制到 目标文件地址
        public boolean copyFile(String oldPath, String newPath) {
            try {
//            记录字节数
                int byteSum = 0;
//            记录一次字节数
                int byteRead = 0;
//            源文件
                File oldFile = new File(oldPath);
                if (oldFile.exists()) {
//               创建输入流
                    InputStream inputStream = new FileInputStream(oldPath);

//             创建输出流
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath);

//               缓冲数组
                    byte[] b = new byte[1444];
                    while ((byteRead = inputStream.read(b)) != -1) {
                        byteSum += byteRead;
                        System.out.println(byteSum);
                        fileOutputStream.write(b, 0, byteRead);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

}
