/*
 * Shows short or long toasts from text or a string resource, silently returning when the context
 * is null, or for text overloads when the message is null or empty.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class SToast {
    /**
     * Keeps only the latest toast made; earlier ones are not cancelled by a new call.
     */
    private static Toast toast;

    public static void showShort(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message))
            return;
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLong(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message))
            return;
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Resource-id overloads only check the context, since there is no text to test before the
     * lookup.
     */
    public static void showShort(Context context, int resId) {
        if (context == null)
            return;
        toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLong(Context context, int resId) {
        if (context == null)
            return;
        toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.show();
    }
}
