/*
 * Detects the soft keyboard showing and hiding in an Activity. The constructor registers on the
 * content view's global layout, and each layout pass compares the visible window frame with the
 * root view height. mIsShow remembers the last state, so the listener is called only when that
 * state changes.
 */
package com.lorlemex.bikeassistant.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听 Activity 软键盘的弹出和收起：根据窗口可见区域的变化判断
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mIsShow = false;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContentView.getRootView().getHeight();
        // The gap between the root view's height and the bottom of the visible frame is taken as
        // the keyboard height. On a 1920px root, a visible bottom of 1100 gives 820, which is more
        // than 480, so the keyboard counts as shown; a bottom of 1800 leaves 120 and counts as
        // hidden.
        int keyboardHeight = screenHeight - r.bottom;
        // 遮住超过屏幕 1/4 视为软键盘弹出（排除导航栏）
        boolean isShow = keyboardHeight > screenHeight / 4;
        // Only transitions are reported, so repeated layouts while the keyboard stays open do not
        // call the listener again.
        if (isShow != mIsShow) {
            mIsShow = isShow;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }

    /**
     * 软键盘状态回调
     */
    public interface KeyBoardListener {
        /**
         * @param isShow         软键盘是否弹出
         * @param keyboardHeight 软键盘高度（收起时为 0）
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
