/*
 * Builds a drop-down popup with two text rows and shows it under the anchor straight away; tapping
 * a row dismisses the popup and passes that row's index in ITEMS (0 or 1) to the callback. All
 * layout is made in code: a vertical LinearLayout with a white rounded background holds one
 * full-width TextView per entry.
 */
package com.lorlemex.bikeassistant.widget.pupopwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlemex.bikeassistant.base.callback.SCallBack;

/**
 * 更多操作弹窗：加入黑名单（0）/ 举报（1），创建后立即在锚点控件下方弹出
 */
public class InfoMoreOperationPop extends PopupWindow {

    /**
     * Row order defines the index sent to the callback.
     */
    private static final String[] ITEMS = {"加入黑名单", "举报"};

    public InfoMoreOperationPop(Context context, View anchor, final SCallBack<Integer> callBack) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 4));
        content.setBackground(background);

        for (int i = 0; i < ITEMS.length; i++) {
            // Copied into a final local so each click listener reports its own row's index rather
            // than the loop variable.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setTextColor(Color.DKGRAY);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(context, 20), dp(context, 12), dp(context, 20), dp(context, 12));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the popup is already gone when the
                    // caller reacts.
                    dismiss();
                    callBack.onCallBack(index);
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击外部消失
        setFocusable(true);
        setOutsideTouchable(true);
        // Replaces the popup's default background with a transparent one, so only the rounded
        // white content shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAsDropDown(anchor);
    }

    private static int dp(Context context, float value) {
        // The int cast truncates, e.g. 4dp at density 1.5 gives 6px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
