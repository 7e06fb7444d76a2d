/*
 * A bottom dialog whose setters return CommentDialog for chaining. It resizes its window for the
 * soft keyboard and tells a listener, on dismiss, whether it was closed by code or cancelled.
 * onCancel sets a flag before the dismiss that follows it, so onDismiss can report the difference.
 */
package com.lorlemex.bikeassistant.widget.dialogfragment;

import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lorlemex.bikeassistant.widget.dialogfragment.inter.DialogDismissListener;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.ViewListener;

/**
 * 底部评论输入对话框，弹出软键盘时随之上移
 */
public class CommentDialog extends PublicDialogFragment {

    private DialogDismissListener mDismissListener;

    /**
     * 被点击外部或返回键取消
     */
    private boolean isCanceled;

    public static CommentDialog create(FragmentManager manager) {
        CommentDialog dialog = new CommentDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    public CommentDialog setLayoutRes(@LayoutRes int layoutRes) {
        super.setLayoutRes(layoutRes);
        return this;
    }

    @Override
    public CommentDialog setViewListener(ViewListener listener) {
        super.setViewListener(listener);
        return this;
    }

    /**
     * 设置消失回调
     */
    public CommentDialog setDismissListener(DialogDismissListener listener) {
        this.mDismissListener = listener;
        return this;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // ADJUST_RESIZE shrinks the window above the keyboard, so the bottom-anchored input
            // stays visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel calls onCancel before onDismiss, so the flag is already set when onDismiss
        // reads it.
        isCanceled = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            // Passes true when the dialog was dismissed from code and false after a cancel.
            mDismissListener.onDismiss(!isCanceled);
        }
    }
}
