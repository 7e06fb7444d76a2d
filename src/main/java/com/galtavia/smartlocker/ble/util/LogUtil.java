/*
 * Thin static wrappers passing a tag and message to Android Log at debug or error level.
 */
package com.galtavia.smartlocker.ble.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void D(String tag, String debug) {
        Log.d(tag, debug);
    }

    public static void E(String tag, String debug) {
        Log.e(tag, debug);
    }
}
