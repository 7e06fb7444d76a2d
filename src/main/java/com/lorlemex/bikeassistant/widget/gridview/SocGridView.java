/*
 * A GridView that measures to the full height of all its rows, leaving the scrolling to an
 * enclosing scrolling parent.
 */
package com.lorlemex.bikeassistant.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、高度随内容全部展开的GridView，用于嵌套在列表或滚动布局中
 */
public class SocGridView extends GridView {

    public SocGridView(Context context) {
        super(context);
    }

    public SocGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使所有行都展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is used because a MeasureSpec keeps its mode in the top two bits,
        // so the size has to fit in the remaining 30.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
