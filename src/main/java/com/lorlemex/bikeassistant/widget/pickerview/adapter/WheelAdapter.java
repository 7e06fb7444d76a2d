package com.lorlemex.bikeassistant.widget.pickerview.adapter;

/**
 * Data source for a wheel. Indices run from 0 to getItemsCount() - 1, and callers clamp scrolling
 * to that range.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);

    /**
     * Gets the index of an item
     *
     * @return the index of the item
     */
    int indexOf(T item);
}
