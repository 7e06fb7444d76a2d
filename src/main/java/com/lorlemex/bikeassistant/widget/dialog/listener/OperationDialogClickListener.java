/*
 * Receives the index of the option tapped in the operation dialog.
 */
package com.lorlemex.bikeassistant.widget.dialog.listener;

/**
 * 操作对话框点击事件
 */
public interface OperationDialogClickListener {
    void onItemClick(int position);
}
