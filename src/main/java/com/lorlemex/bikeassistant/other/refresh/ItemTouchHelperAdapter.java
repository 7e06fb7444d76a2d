/*
 * Declares the single callback for removing the item at an adapter position.
 */
package com.lorlemex.bikeassistant.other.refresh;

public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);
}
