/*
 * A hint view for the guide overlay: its layout, which side of the target it sits on, and how it
 * aligns along that side. place turns the target rectangle and the hint's measured size into left
 * and top margins.
 */
package com.lorlemex.bikeassistant.widget.guideview.component;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 引导层上的提示视图：布局、相对目标的方位与对齐方式
 */
public class MutiComponent {
    /**
     * Any anchor other than LEFT, TOP or RIGHT is placed as bottom.
     */
    public static final int ANCHOR_LEFT = 1, ANCHOR_TOP = 2, ANCHOR_RIGHT = 3, ANCHOR_BOTTOM = 4;
    public static final int FIT_START = 16, FIT_END = 32, FIT_CENTER = 48;

    private final int layoutRes;
    private final int anchor;
    private final int fitPosition;

    public MutiComponent(int layoutRes, int anchor, int fitPosition) {
        this.layoutRes = layoutRes;
        this.anchor = anchor;
        this.fitPosition = fitPosition;
    }

    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params from the XML are dropped; Guide
        // gives the view new ones.
        return inflater.inflate(layoutRes, null);
    }

    /**
     * Puts a view of the given size beside the target: on the anchor side, aligned by fitPosition.
     */
    public void place(FrameLayout.LayoutParams lp, Rect target, int width, int height) {
        boolean vertical = anchor == ANCHOR_TOP || anchor == ANCHOR_BOTTOM;
        int start = vertical ? target.left : target.top;
        int span = vertical ? target.width() : target.height();
        int size = vertical ? width : height;
        // Position along the side: for a bottom anchor on a target spanning x 100 to 300 with a
        // 50-wide hint, FIT_START gives 100, FIT_END 250 and FIT_CENTER 175. Any other fit value
        // acts as start.
        int along = fitPosition == FIT_END ? start + span - size : fitPosition == FIT_CENTER ? start + (span - size) / 2 : start;
        switch (anchor) {
            case ANCHOR_LEFT:
                // The hint ends at the target's left edge; a hint wider than the space to the
                // target's left gets a negative margin.
                lp.leftMargin = target.left - width;
                lp.topMargin = along;
                break;
            case ANCHOR_RIGHT:
                lp.leftMargin = target.right;
                lp.topMargin = along;
                break;
            case ANCHOR_TOP:
                lp.leftMargin = along;
                lp.topMargin = target.top - height;
                break;
            default:
                lp.leftMargin = along;
                lp.topMargin = target.bottom;
                break;
        }
    }
}
