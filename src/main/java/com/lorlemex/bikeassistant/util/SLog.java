/*
 * Thin pass-through to android.util.Log at the debug, error and info levels, with a fixed default
 * tag for the one-argument forms.
 */
package com.lorlemex.bikeassistant.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class SLog {

    /**
     * 不传tag时使用的默认tag
     */
    private static final String TAG = "SLog";

    /**
     * The single-argument forms log under the shared default tag, so untagged call sites can be
     * filtered together.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
