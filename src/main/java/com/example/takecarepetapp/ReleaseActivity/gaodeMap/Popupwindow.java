/*
 * Shows a centered CustomDialog built from the waitupload layout as a loading or message popup
 * that the user cannot cancel. Every constructor calls init to build the dialog and fill its text.
 * The timed constructors hide the progress bar, show the dialog and start a thread that sleeps for
 * the given milliseconds. That thread then posts to a Handler, which dismisses the dialog on the
 * thread that created this object and, when type is FINISH, also finishes the host Activity. The
 * other constructors leave showing and hiding to show() and disMiss().
 */
package com.example.takecarepetapp.ReleaseActivity.gaodeMap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.takecarepetapp.R;

/**
 * 加载dialog
 */
public class Popupwindow {
    private CustomDialog loadingdialog;
    private ProgressBar progressBar2;
    public static final String FINISH = "FINISH";
    /**
     * Only the value FINISH changes behaviour: the timed dismissal then also closes the Activity.
     */
    private String type;
    /**
     * 带有跳转activity，destroy的接口
     */
    @Deprecated
    public Popupwindow(Context mContext, View popupView, String string, int time, String type) {
        init(mContext, string);
        this.type = type;
        progressBar2.setVisibility(View.GONE);
        show();
        runThread(time);
    }

    /**
     * Set by init; the handler casts it to Activity when type is FINISH.
     */
    private Context mContext;

    public Popupwindow(Context mContext) {
        // An empty string makes the Builder skip setting text, so the layout's own text is shown.
        init(mContext, "");
    }

    @Deprecated
    public Popupwindow(Context mContext, View popupView, String string) {
        init(mContext, string);
        initPopup(string);
    }

    public Popupwindow(Context mContext, String string) {
        init(mContext, string);
    }

    public Popupwindow(Context mContext, String string, int time) {
        init(mContext, string);
        progressBar2.setVisibility(View.GONE);
        loadingdialog.getWindow().setGravity(Gravity.CENTER);
        show();
        runThread(time);
    }
    public Popupwindow(Context mContext, String string, int time, String type) {
        init(mContext, string);
        this.type = type;
        progressBar2.setVisibility(View.GONE);
        show();
        runThread(time);
    }
    private void init(Context mContext, String string) {
        this.mContext = mContext;
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext, R.layout.waitupload);
        customBuilder.setContent(string, R.id.tv_waitupload);
        loadingdialog = customBuilder.create();
        // The lookup goes through the dialog, which works because create() has already made the
        // inflated layout its content.
        progressBar2 = (ProgressBar) loadingdialog.findViewById(R.id.progressBar2);

        // Neither the back key nor taps outside can close it, so it stays until disMiss() or the
        // timer runs.
        loadingdialog.setCancelable(false);
        loadingdialog.setCanceledOnTouchOutside(false);//外面不可点击
        loadingdialog.getWindow().setGravity(Gravity.CENTER);
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            disMiss();
            // If mContext is not an Activity, the cast throws; the exception is caught and only
            // logged.
            if (type != null && type.equals(FINISH)) {
                try {
                    ((Activity) mContext).finish();
                } catch (Exception e) {
                    Log.e("popupwindowErr", "该activity已被消亡");
                }
            }
        }

    };

    public void runThread(final int time) {
        new Thread() {
            public void run() {
                try {
                    // time is in milliseconds; an interrupt ends the wait early, and the message
                    // is still sent.
                    sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Dismissal is handed to the handler because the dialog's views must be changed on
                // the thread that owns them, not on this worker thread.
                handler.sendEmptyMessage(0);
            }
        }.start();

    }


    public void setContent(String s) {
        ((TextView) loadingdialog.findViewById(R.id.tv_waitupload)).setText(s);
    }


    @Deprecated
    public void initPopup(final String string) {
        show();
    }

    public void show() {
        // The isShowing check makes repeated calls harmless, and any exception from show() is
        // ignored, so a failed show leaves no trace.
        if (loadingdialog != null && !loadingdialog.isShowing()){
            try {
                loadingdialog.show();
            }catch (Exception e){

            }

        }
    }

    public void disMiss() {
        if (loadingdialog != null && loadingdialog.isShowing()) {

            loadingdialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (loadingdialog != null) {
            return loadingdialog.isShowing();
        }
        return false;
    }
}
