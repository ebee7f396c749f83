/*
 * Shows a toast with the given text for the given Toast duration constant.
 */
package com.example.takecarepetapp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toastShow(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
