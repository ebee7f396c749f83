/*
 * Reads the current display's width in pixels from the context's resources.
 */
package com.example.takecarepetapp.PostInfo;

import android.content.Context;

public class Utils {

    /**
     * 屏幕宽度(像素).
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
