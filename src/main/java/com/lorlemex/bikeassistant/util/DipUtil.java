/*
 * Converts dp values to pixels using the display density.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DipUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 is 4.5, which becomes
        // 5.
        return (int) (dp * density + 0.5f);
    }
}
