/*
 * Callback for a long press on a list item, receiving the view and its position.
 */
package com.lorlemex.bikeassistant.base.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
