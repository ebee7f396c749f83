/*
 * Loading and message popup built on a CustomDialog from the waitupload layout, which the user
 * cannot cancel. Every constructor builds the dialog through init. The timed constructors show it
 * at once and start a thread that sleeps delaytime milliseconds and then sends a message to
 * handler. handleMessage dismisses the popup and, when type equals FINISH, finishes the host
 * Activity. show and disMiss check isShowing first, so repeated calls do nothing extra.
 */
package com.example.takecarepetapp.util;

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

public class Popupwindow {

    /**
     * Type value that makes the delayed dismissal also finish the Activity passed as context.
     */
    public static final String FINISH = "FINISH";

    private CustomDialog loadingdialog;    //进度条弹窗

    private ProgressBar progressBar2;
    private String type;
    private Context mContext;
    @Deprecated
    public Popupwindow(Context context, View view, String content) {
        init(context, content);
        initPopup(content);
    }

    public Popupwindow(Context context) {
        init(context, "");
    }

    public Popupwindow(Context context, String str) {
        init(context, str);
    }

    /**
     * Text-only message with the progress bar hidden that closes itself after delaytime
     * milliseconds.
     */
    public Popupwindow(Context context, String str, int delaytime) {
        init(context, str);
        progressBar2.setVisibility(View.GONE);
        loadingdialog.getWindow().setGravity(Gravity.CENTER);
        show();
        runThread(delaytime);
    }

    /**
     * Passing false for isVisibility hides the progress bar, while true keeps it spinning during
     * the delay.
     */
    public Popupwindow(Context context, String str, int delaytime, boolean isVisibility) {
        init(context, str);
        if (!isVisibility) progressBar2.setVisibility(View.GONE);
        loadingdialog.getWindow().setGravity(Gravity.CENTER);
        show();
        runThread(delaytime);
    }

    @Deprecated
    public Popupwindow(Context context, View view, String content, int delaytime, String type) {
        init(context, content);
        this.type = type;
        progressBar2.setVisibility(View.GONE);
        show();
        runThread(delaytime);
    }

    /**
     * With type FINISH, the host Activity closes when the delay ends.
     */
    public Popupwindow(Context context, String content, int delaytime, String type) {
        init(context, content);
        this.type = type;
        progressBar2.setVisibility(View.GONE);
        show();
        runThread(delaytime);
    }


    private void init(Context context, String content) {
        CustomDialog.Builder customBuilder = null;
        mContext = context;
        customBuilder = new CustomDialog.
                Builder(mContext, R.layout.waitupload);
        customBuilder.setContent(content, R.id.tv_waitupload);
        loadingdialog = customBuilder.create();
        // The progress bar can only be found after create has attached the inflated layout.
        progressBar2 = (ProgressBar) loadingdialog.findViewById(R.id.progressBar2);
        // Back presses and outside touches cannot close it, so only disMiss or the timer hides it.
        loadingdialog.setCancelable(false);
        loadingdialog.setCanceledOnTouchOutside(false);
        loadingdialog.getWindow().setGravity(Gravity.CENTER);
    }

    private void runThread(final int delaytime) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the message is still sent, so the popup closes
                    // early.
                    sleep(delaytime);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * The handler is a field initializer, so it exists before any constructor calls runThread. new
     * Handler() binds it to the looper of the constructing thread, so the dialog is dismissed on
     * that thread rather than on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            disMiss();
            // An exception from the cast or from finish is caught and logged, for example when the
            // context is not an Activity.
            if (type != null && type.equals(FINISH)) {
                try {
                    ((Activity) mContext).finish();
                } catch (Exception e) {
                    Log.e("popupwindowErr", "该activity已被消亡");
                }
            }

        }
    };

    @Deprecated
    public void initPopup(String s) {

        show();
    }

    /**
     * Changes the text after construction by reaching into the inflated layout directly.
     */
    public void setContent(String s) {
        ((TextView) loadingdialog.findViewById(R.id.tv_waitupload)).setText(s);
    }

    public void show() {
        if (loadingdialog != null) {
            if (!loadingdialog.isShowing()) {
                // Exceptions from show are swallowed, so a failed show leaves the popup hidden
                // without any error.
                try {
                    loadingdialog.show();
                } catch (Exception e) {

                }
            }
        }
    }


    public void disMiss() {
        if (loadingdialog != null) {
            if (loadingdialog.isShowing()) {

                loadingdialog.dismiss();
            }
        }
    }

    public boolean isShowing() {
        if (loadingdialog != null) {
            return loadingdialog.isShowing();
        }
        return false;
    }


}
