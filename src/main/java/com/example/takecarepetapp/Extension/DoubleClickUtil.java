/*
 * Static click-rate limiters that share one last-accepted timestamp, so a call to either method
 * affects what the other reports.
 */
package com.example.takecarepetapp.Extension;

public class DoubleClickUtil {
    private static final long DEFAULT = 1500;    // 间隔时间

    private static long lastClickTime = 0;        // 最后时间点,静态变量，需要全局共享

    // 判断是否快速点击
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;// 时间间隔
        // A true result leaves lastClickTime unchanged, so the 1500 ms window counts from the last
        // accepted click.
        if (0 < timeD && timeD < DEFAULT) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
