/*
 * Adds spacing between RecyclerView items through per-item offsets: a bottom gap in list mode, or
 * gaps only between grid cells, with every column given the same total horizontal offset.
 */
package com.lorlemex.bikeassistant.widget.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 列表项间距
 * 线性列表：每项下方留出间距；网格：列与列、行与行之间留出相等间距（四周不留）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 网格列数，0 表示线性列表
     */
    private final int spanCount;

    /**
     * 间距（px）
     */
    private final int space;

    /**
     * 线性列表间距
     *
     * @param space 间距（px）
     */
    public SpaceItemDecoration(int space) {
        this(0, space);
    }

    /**
     * 网格间距
     *
     * @param spanCount 列数
     * @param space     间距（px）
     */
    public SpaceItemDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A spanCount of 0 or less selects list mode.
        if (spanCount <= 0) {
            outRect.set(0, 0, 0, space);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as ones being removed, keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // 每列分到的左右间距之和相等，相邻两列之间合计为 space
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // The first row gets no top gap, so the space appears only between rows.
        outRect.top = position >= spanCount ? space : 0;
    }
}
