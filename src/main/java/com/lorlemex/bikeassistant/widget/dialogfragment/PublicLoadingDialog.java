/*
 * A small loading dialog built in code: a rounded translucent square with a spinning progress bar
 * in its centre, shown as soon as instance creates it. The constructor builds the view, sizes the
 * window to 80dp square and decides whether back can close it. Touching outside never closes it.
 */
package com.lorlemex.bikeassistant.widget.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 公共加载中对话框：半透明圆角黑底上的转圈进度条，点击外部不消失
 */
public class PublicLoadingDialog extends Dialog {

    private PublicLoadingDialog(Context context, boolean interceptKeyBack) {
        super(context);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 80dp on each side; at density 3 that is 240 pixels.
        int size = dp(context, 80);
        FrameLayout content = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);
        ProgressBar progressBar = new ProgressBar(context);
        content.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded drawable visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 固定窗口大小，不受对话框主题最小宽度影响
            window.setLayout(size, size);
        }
        setCanceledOnTouchOutside(false);
        // 拦截返回键时返回键不能关闭
        setCancelable(!interceptKeyBack);
    }

    /**
     * 创建并立即显示加载中对话框
     *
     * @param context          Activity
     * @param interceptKeyBack 是否拦截返回键（true 时返回键不能关闭）
     */
    public static PublicLoadingDialog instance(Context context, boolean interceptKeyBack) {
        // The dialog is shown before it is returned, so the caller keeps it only to dismiss it
        // later.
        PublicLoadingDialog dialog = new PublicLoadingDialog(context, interceptKeyBack);
        dialog.show();
        return dialog;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
