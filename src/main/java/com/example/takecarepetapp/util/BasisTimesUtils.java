package com.example.takecarepetapp.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers: today's date as text, and a DatePickerDialog that reports confirm or cancel to one
 * listener.
 */
public class BasisTimesUtils {
    public static final int THEME_HOLO_DARK = AlertDialog.THEME_HOLO_DARK;

    /**
     * 今天的日期, yyyy-MM-dd.
     */
    public static String getDeviceTimeOfYMD() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; it uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 日期选择框: month 为 Calendar 的月份(从 0 开始), 确认时回调的月份从 1 开始.
     */
    public static DatePickerDialog showDatePickerDialog(Context context, int themeId, String title, int year, int month, int day,
                                                        final OnDatePickerListener onDatePickerListener) {
        DatePickerDialog dialog = new DatePickerDialog(context, themeId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (onDatePickerListener != null) {
                    // DatePicker gives a zero-based month, so picking the third month yields m of
                    // 2 and the listener receives 3.
                    onDatePickerListener.onConfirm(y, m + 1, d);
                }
            }
        }, year, month, day);
        // Fires only when the dialog is cancelled, such as by the back key; confirming goes
        // through onDateSet instead.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onDatePickerListener != null) {
                    onDatePickerListener.onCancel();
                }
            }
        });
        dialog.setTitle(title);
        dialog.show();
        // The dialog is already showing; returning it lets the caller dismiss or change it later.
        return dialog;
    }

    public interface OnDatePickerListener {
        void onConfirm(int year, int month, int dayOfMonth);

        void onCancel();
    }
}
