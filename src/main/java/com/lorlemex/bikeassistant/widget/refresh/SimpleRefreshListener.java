/*
 * The two callbacks that MySwipeRefreshLayout invokes, one for pull-to-refresh and one for
 * load-more.
 */
package com.lorlemex.bikeassistant.widget.refresh;

public interface SimpleRefreshListener {
    void onRefresh();

    void onLoadMore();
}
