/*
 * A FrameLayout that checks every global layout pass while attached and reports soft keyboard
 * show, hide and height changes to one listener. It compares the window's visible frame with the
 * root view height. The listener is called only when the open state or the height differs from the
 * last report.
 */
package com.lorlemex.bikeassistant.widget.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 能监听软键盘弹出和收起的根布局：根据窗口可见区域的变化判断软键盘状态
 */
public class KeyboardLayout extends FrameLayout {

    private KeyboardLayoutListener mListener;
    private boolean mIsKeyboardActive = false;
    private int mKeyboardHeight = 0;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // 窗口可见区域，软键盘遮住的部分不在其中
            getWindowVisibleDisplayFrame(r);
            int screenHeight = getRootView().getHeight();
            int keyboardHeight = screenHeight - r.bottom;
            // 遮住超过屏幕 1/4 视为软键盘弹出（排除导航栏）
            boolean isActive = keyboardHeight > screenHeight / 4;
            // Root height 2000 with visible bottom 1200 gives 800, which is over 500, so the
            // keyboard counts as open. A 120 pixel gap from a navigation bar stays under the
            // quarter and is reported as 0.
            if (!isActive) {
                keyboardHeight = 0;
            }
            // Layout passes happen often; this check keeps the listener from hearing the same
            // state twice.
            if (isActive != mIsKeyboardActive || keyboardHeight != mKeyboardHeight) {
                mIsKeyboardActive = isActive;
                mKeyboardHeight = keyboardHeight;
                if (mListener != null) {
                    mListener.onKeyboardStateChanged(isActive, keyboardHeight);
                }
            }
        }
    };

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached and removed on detach, so the tree
        // observer holds no reference to a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    /**
     * 软键盘状态监听
     */
    public interface KeyboardLayoutListener {
        /**
         * @param isActive       软键盘是否弹出
         * @param keyboardHeight 软键盘高度（收起时为 0）
         */
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
