/*
 * Callback given a list of paths; selectMultiPhoto installs it on the picker.
 */
package com.lorlemex.bikeassistant.widget.photopicker.listener;

import java.util.ArrayList;

public interface OnMultiSelectListener {
    void success(ArrayList<String> path);
}
