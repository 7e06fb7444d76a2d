/*
 * Binds the four views of a SecondCommentsAdapter.InfoCommentsHolder by resource id in bind: the
 * avatar, nickname, time and content. unbind sets all four back to null.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class SecondCommentsAdapter$InfoCommentsHolder$$ViewBinder<T extends SecondCommentsAdapter.InfoCommentsHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so the comment layout must hold all four ids. The field name
        // passed with each lookup lets a failed lookup say which one is missing.
        target.iic_user_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iic_user_icon, "field 'iic_user_icon'"), R.id.iic_user_icon, "field 'iic_user_icon'");
        target.info_comment_nickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_comment_nickname, "field 'info_comment_nickname'"), R.id.info_comment_nickname, "field 'info_comment_nickname'");
        target.info_comment_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_comment_time, "field 'info_comment_time'"), R.id.info_comment_time, "field 'info_comment_time'");
        target.info_comment_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_comment_content, "field 'info_comment_content'"), R.id.info_comment_content, "field 'info_comment_content'");
    }

    public void unbind(T target) {
        target.iic_user_icon = null;
        target.info_comment_nickname = null;
        target.info_comment_time = null;
        target.info_comment_content = null;
    }
}
