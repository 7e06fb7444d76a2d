/*
 * Base class for dialogs shown as fragments: a subclass supplies a layout and binds its views, and
 * can change gravity, theme, dim amount and outside-touch cancel by overriding the getters. The
 * title bar is removed in onCreate, the layout is inflated and bound in onCreateView, and window
 * width, position and dim are applied in onStart, once the dialog window exists.
 */
package com.lorlemex.bikeassistant.widget.dialogfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * DialogFragment基类：加载 getLayoutRes 布局交给 bindView，并按子类设置窗口的位置、背景变暗程度、样式和点击外部是否取消
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private static final float DEFAULT_DIM = 0.2f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it belongs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyleRes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is created before its view, so getDialog() is available here.
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // 窗口背景透明，由布局自身提供背景；宽度铺满，高度随内容
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = getGravity();
        // Changed attributes take effect only once they are written back to the window.
        window.setAttributes(params);
    }

    /**
     * 对话框布局
     */
    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * 绑定布局中的控件
     */
    public abstract void bindView(View v);

    /**
     * 对话框在窗口中的位置，默认底部
     */
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * 对话框主题，0 为默认主题
     */
    public int getStyleRes() {
        return 0;
    }

    /**
     * 背景变暗程度
     */
    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    /**
     * 点击外部是否取消
     */
    public boolean getCancelOutside() {
        return true;
    }

    /**
     * 显示对话框，以类名作为 Fragment tag
     */
    public void show(FragmentManager fragmentManager) {
        // Using the simple class name means two instances of the same subclass share one tag.
        show(fragmentManager, getClass().getSimpleName());
    }
}
