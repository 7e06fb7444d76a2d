/*
 * Attached as a list's scroll listener, it toggles the back-to-top button on every scroll and
 * wires the button's tap in its constructor.
 */
package com.lorlemex.bikeassistant.base.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.other.refresh.RefreshRecyclerView;

/**
 * Shows the back-to-top button once the list has scrolled past its first screen; a tap scrolls
 * to the top and runs the callback.
 */
public class RecyclerViewScrollerListener extends RecyclerView.OnScrollListener {
    private final View btnTop;

    public RecyclerViewScrollerListener(final RefreshRecyclerView recyclerView, View btnTop, final SCallBackNoParams callBack) {
        this.btnTop = btnTop;
        // Hidden until the first onScrolled call decides.
        btnTop.setVisibility(View.GONE);
        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation, then runs the callback, which must not be null.
                recyclerView.scrollToPosition(0);
                callBack.onCallBack();
            }
        });
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only linear layouts, including grids that extend LinearLayoutManager, toggle the button;
        // others leave it as it is.
        if (manager instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            // getChildCount counts the rows laid out on screen, so with 8 rows shown the button
            // appears once the first visible position passes 8, e.g. 12; an empty list gives -1
            // and hides it.
            btnTop.setVisibility(first > manager.getChildCount() ? View.VISIBLE : View.GONE);
        }
    }
}
