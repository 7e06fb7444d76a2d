/*
 * Two callbacks, each given the tab position, one for selecting a tab and one for reselecting it.
 */
package com.lorlemex.bikeassistant.widget.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
