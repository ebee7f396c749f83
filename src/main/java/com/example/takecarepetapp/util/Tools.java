/*
 * Small UI helpers: a short toast, hiding the soft keyboard when a touch lands outside the focused
 * text field, and comparing two date strings.
 */
package com.example.takecarepetapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.List;

public class Tools {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 按下时若不在当前焦点输入框和 excludeViews 之内, 隐藏软键盘.
     */
    public static void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> excludeViews) {
        // Only the initial press decides, so a drag or a release never hides the keyboard.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        if (excludeViews != null) {
            for (View view : excludeViews) {
                if (isTouchInView(view, ev)) {
                    return;
                }
            }
        }
        View focus = activity.getCurrentFocus();
        // Touches inside the focused EditText keep the keyboard open; when focus is on any other
        // kind of view, nothing is done.
        if (focus instanceof EditText && !isTouchInView(focus, ev)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    private static boolean isTouchInView(View view, MotionEvent ev) {
        // A null or hidden view cannot be touched, so it never counts as a hit.
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Both the rectangle and the raw coordinates are in screen space, so they compare
        // directly.
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * date(yyyy-M-d)不晚于 today(yyyy-MM-dd)时返回 true, 无法解析时返回 false.
     */
    public static boolean timeCompare(String date, String today) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The same day is not after today, so it yields true; a null or unparsable string
            // throws and lands in the catch below.
            return !sdf.parse(date).after(sdf.parse(today));
        } catch (Exception e) {
            return false;
        }
    }
}
