/*
 * Turns the button into a resend countdown: start disables it and runs a main-thread tick each
 * second, and the last tick restores the saved text and enables the button again.
 */
package com.example.takecarepetapp.Login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 获取验证码按钮: start() 后不可点击, 文字从 60 秒逐秒倒数, 结束后恢复原文字并可再次点击.
 */
public class CountdownButton extends AppCompatButton {
    private static final int COUNT_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence originalText;
    private int seconds;

    /**
     * Shows the current count before decrementing, so the labels run from 60 down to 1 and the
     * text is restored one second after 1.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                setText(seconds + "秒后重新获取");
                seconds--;
                handler.postDelayed(this, 1000);
            } else {
                setText(originalText);
                setEnabled(true);
            }
        }
    };

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // A disabled button means a countdown is running, so repeated taps do not restart it.
        if (!isEnabled()) {
            return;
        }
        originalText = getText();
        seconds = COUNT_SECONDS;
        setEnabled(false);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so that no update is posted to a detached view.
        handler.removeCallbacks(tick);
    }
}
