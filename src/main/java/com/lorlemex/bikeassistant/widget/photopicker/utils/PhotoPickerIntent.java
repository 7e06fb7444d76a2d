/*
 * Writes picker options as intent extras under "MAX_COUNT" and "SHOW_GIF".
 */
package com.lorlemex.bikeassistant.widget.photopicker.utils;

import android.content.Intent;

public class PhotoPickerIntent {

    public static void setPhotoCount(Intent intent, int num) {
        intent.putExtra("MAX_COUNT", num);
    }

    public static void setShowGif(Intent picker, boolean isShow) {
        picker.putExtra("SHOW_GIF", isShow);
    }
}
