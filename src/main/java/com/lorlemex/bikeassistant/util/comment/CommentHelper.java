/*
 * Shows a comment input dialog for one item of type T and hands the entered text back together
 * with that item. show builds the dialog, and bindCommentView binds its view: it prefills the
 * field with the draft given at construction and raises the keyboard. On send, the handler checks
 * login and rejects blank text or text over 500 characters. It then clears and dismisses the
 * dialog and passes the trimmed text and the item to the callback. Set the dismiss listener before
 * show, because show reads it when it runs.
 */
package com.lorlemex.bikeassistant.util.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.comment.inter.CommentCallback;
import com.lorlemex.bikeassistant.util.keyboard.KeyBoardUtil;
import com.lorlemex.bikeassistant.widget.dialogfragment.CommentDialog;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.DialogDismissListener;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.ViewListener;
import com.lorlemex.bikeassistant.widget.keyboard.KeyboardLayout;

/**
 * 功能描述:评论管理类
 */
public class CommentHelper<T> {

    /**
     * Assigned only when the dialog view is bound, so calling getCommentContent before that throws
     * NullPointerException.
     */
    private EditText dialog_comment_content;
    private CommentCallback<T> callback;
    private CommentDialog commentDialog;
    private Context context;
    private KeyboardLayout keyboard_layout;
    /**
     * Draft text put into the field each time the view is bound. It is never updated from what the
     * user types.
     */
    private String mCommentContent;
    private DialogDismissListener dialogDismissCallback;

    public CommentHelper(Context context, KeyboardLayout keyboard_layout, String mCommentContent) {
        this.context = context;
        this.keyboard_layout = keyboard_layout;
        this.mCommentContent = mCommentContent;
    }

    public void setCommentCallback(CommentCallback<T> callback) {
        this.callback = callback;
    }

    public String getCommentContent() {
        return dialog_comment_content.getText().toString();
    }

    public void setDialogDismiss(DialogDismissListener callBack) {
        this.dialogDismissCallback = callBack;
    }

    /**
     * 显示评论控件
     *
     * @param manager
     * @param t
     */
    public void show(FragmentManager manager, final T t) {
        // A new dialog is created on every show, replacing the reference the send handler
        // dismisses.
        commentDialog = CommentDialog.create(manager);
        commentDialog.setLayoutRes(R.layout.dialog_comment_view)
                .setViewListener(new ViewListener() {
                    @Override
                    public void bindView(View convertView) {
                        bindCommentView(convertView, t);
                    }
                })
                .setDismissListener(dialogDismissCallback)   //添加消失回调
                .setCancelOutside(true)   //允许点击外部取消
                .setTag("comment")
                .show();
    }

    private void bindCommentView(View convertView, final T t) {
        dialog_comment_content = (EditText) convertView.findViewById(R.id.dialog_comment_content);
        TextView dialog_comment_send = (TextView) convertView.findViewById(R.id.dialog_comment_send);

        if (NullUtil.isNotNull(mCommentContent)) {
            dialog_comment_content.setText(mCommentContent);
            // Moves the cursor to the end of the draft.
            dialog_comment_content.setSelection(mCommentContent.length());
        }

        dialog_comment_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        keyboard_layout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
            }
        });


        dialog_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtil.CheckLogin(context)) {
                    return;
                }
                String comment = dialog_comment_content.getText().toString();

                // The blank check uses the trimmed text, but the 500 limit counts the untrimmed
                // length, so surrounding spaces count toward it.
                if (comment.trim().length() == 0) {
                    SToast.showShort(context, R.string.error_input_not_null);
                } else if (comment.length() > 500) {
                    SToast.showShort(context, R.string.string_max_input_tip);
                } else {
                    // The dialog is cleared and dismissed before the callback runs. comment was
                    // already captured, so clearing the field does not change what is passed on.
                    if (commentDialog != null) {
                        dialog_comment_content.setText("");
                        commentDialog.dismiss();
                    }

                    if (callback != null) {
                        callback.onComment(comment.trim(), t);
                    }
                }
            }
        });

        // Posted so the keyboard request runs after the current UI work, once the field is in the
        // dialog's window.
        dialog_comment_content.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.showKeyboard(dialog_comment_content);
            }
        });

    }

}
