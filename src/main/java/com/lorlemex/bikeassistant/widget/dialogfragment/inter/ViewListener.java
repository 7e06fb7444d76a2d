/*
 * Callback that receives a dialog's inflated layout so the caller can bind its views.
 */
package com.lorlemex.bikeassistant.widget.dialogfragment.inter;

import android.view.View;

/**
 * 对话框布局加载完成后，交给调用者绑定控件
 */
public interface ViewListener {
    void bindView(View v);
}
