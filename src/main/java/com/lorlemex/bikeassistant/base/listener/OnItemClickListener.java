/*
 * Callback for a tap on a list item, receiving the view and its position.
 */
package com.lorlemex.bikeassistant.base.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
