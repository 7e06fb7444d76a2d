/*
 * Small display helpers for list and profile views. They map a sex code to text and an optional
 * icon, show a like icon with its count in small or large form, move an EditText cursor to the end
 * and show a circular highlight guide over a view. Icon helpers load the drawable, set its bounds
 * to its minimum size and place it at the left of the TextView.
 */
package com.lorlemex.bikeassistant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.widget.guideview.Guide;
import com.lorlemex.bikeassistant.widget.guideview.GuideBuilder;
import com.lorlemex.bikeassistant.widget.guideview.component.MutiComponent;

/*
* 展示工具类*/
public class ShowUtil {

    /*
     * 展示性别*/
    public static void displaySex(int sex, TextView textView) {
        // Code 0 leaves the TextView untouched, 2 shows female and any other nonzero value shows
        // male.
        if (sex != 0)
            textView.setText(sex == 2 ? R.string.female : R.string.male);
    }

    /**
     * Uses the same code mapping as displaySex but also sets the matching icon at the left.
     */
    public static void displaySexWithIcon(Context context, int sex, TextView textView) {
        if (sex != 0) {
            int imageId = sex == 2 ? R.mipmap.icon_xingbie_nv : R.mipmap.icon_xingbie_nan;
            Drawable drawable = ContextCompat.getDrawable(context, imageId);
            assert drawable != null;
            // Bounds must be set because setCompoundDrawables uses the drawable's own bounds;
            // without them the icon has zero size and does not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setText(sex == 2 ? R.string.female : R.string.male);
        }
    }

    /*
     * 展示喜欢按钮 - 小版本*/
    public static void displayLikeSmall(Context context, TextView textView, int isLiked, int likeCount) {
        // An isLiked of 0 picks the unliked icon; any other value picks the liked one. The count
        // is shown as plain digits.
        int imageId = isLiked == 0 ? R.mipmap.img_like_normal : R.mipmap.img_like_selected;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        assert drawable != null;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(likeCount));
    }

    /*
     * 展示喜欢按钮 - 大版本*/
    public static void displayLikeBig(Context context, TextView textView, int isLiked, int likeCount) {
        int imageId = isLiked == 0 ? R.mipmap.img_like_big_unselected : R.mipmap.img_like_big_selected;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        assert drawable != null;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(likeCount));
    }

    /*
     * 光标置于EditText末尾*/
    public static void setEditableToEnd(EditText editText) {
        Editable etext = editText.getText();
        // Placing the selection at the text length puts the cursor after the last character, for
        // example at 5 for "hello".
        Selection.setSelection(etext, etext.length());
    }

    /**
     * Highlights targetView with a circle and one component that is placed from componentRes,
     * anchor and fitPosition. Touches outside are not passed through while the guide is visible.
     */
    public static void showGuideView(Activity activity, View targetView, int componentRes, int anchor, int fitPosition, final SCallBack<Boolean> callBack) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(204)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        // The optional callback receives true when the guide appears and false when it is
        // dismissed; a null callback is skipped.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                if (callBack != null)
                    callBack.onCallBack(true);
            }

            @Override
            public void onDismiss() {
                if (callBack != null)
                    callBack.onCallBack(false);
            }
        });
        builder.setHighTargetGraphStyle(GuideBuilder.CIRCLE);
        builder.addComponent(new MutiComponent(componentRes, anchor, fitPosition));
        Guide guide = builder.createGuide();
        // Turns off the guide's window-location check before showing it on the given activity.
        guide.setShouldCheckLocInWindow(false);
        guide.show(activity);
    }
}
