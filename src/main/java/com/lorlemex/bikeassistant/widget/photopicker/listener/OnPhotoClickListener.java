/*
 * Click callback receiving the view, an item position and a showCamera flag.
 */
package com.lorlemex.bikeassistant.widget.photopicker.listener;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
