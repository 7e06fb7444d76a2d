/*
 * Callback receiving a camera flag and one path, installed by single-select calls.
 */
package com.lorlemex.bikeassistant.widget.photopicker.listener;

public interface OnSingleSelectOrCameraListener {
    void success(boolean isCamera, String path);
}
