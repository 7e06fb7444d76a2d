/*
 * Callback that receives the index of the selected item.
 */
package com.lorlemex.bikeassistant.widget.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
