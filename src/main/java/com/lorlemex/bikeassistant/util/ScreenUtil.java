/*
 * Reads the screen width in pixels from the current resources' display metrics.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtil {

    /**
     * 获取屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
