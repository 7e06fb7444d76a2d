/*
 * Fills the seven view fields of an InfoCommentsHolder from its item_info_comments row, and clears
 * them again. bind finds each view in source by resource id, casts it to the field's declared type
 * and assigns it; unbind sets the same seven fields back to null. InfoCommentsAdapter.setView
 * needs all seven set before it writes the avatar, nickname, time, content, child-comment list and
 * look-more link.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class InfoCommentsAdapter$InfoCommentsHolder$$ViewBinder<T extends com.lorlemex.bikeassistant.view.info.adpter.InfoCommentsAdapter.InfoCommentsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each findRequiredView/castView pair stops with an error naming the field when the id is
    // absent or the view has another type, so a layout that lacks one of these ids fails here
    // rather than later in setView.
    view = finder.findRequiredView(source, R.id.iic_user_icon, "field 'iic_user_icon'");
    target.iic_user_icon = (ImageView) finder.castView(view, R.id.iic_user_icon, "field 'iic_user_icon'");
    view = finder.findRequiredView(source, R.id.info_comment_nickname, "field 'info_comment_nickname'");
    target.info_comment_nickname = (TextView) finder.castView(view, R.id.info_comment_nickname, "field 'info_comment_nickname'");
    view = finder.findRequiredView(source, R.id.info_comment_time, "field 'info_comment_time'");
    target.info_comment_time = (TextView) finder.castView(view, R.id.info_comment_time, "field 'info_comment_time'");
    view = finder.findRequiredView(source, R.id.info_comment_content, "field 'info_comment_content'");
    target.info_comment_content = (TextView) finder.castView(view, R.id.info_comment_content, "field 'info_comment_content'");
    view = finder.findRequiredView(source, R.id.childs_comment_layout, "field 'childs_comment_layout'");
    target.childs_comment_layout = (LinearLayout) finder.castView(view, R.id.childs_comment_layout, "field 'childs_comment_layout'");
    view = finder.findRequiredView(source, R.id.childs_comment, "field 'childs_comment'");
    target.childs_comment = (RecyclerView) finder.castView(view, R.id.childs_comment, "field 'childs_comment'");
    view = finder.findRequiredView(source, R.id.childs_look_more, "field 'childs_look_more'");
    target.childs_look_more = (TextView) finder.castView(view, R.id.childs_look_more, "field 'childs_look_more'");
  }

  @Override
  public void unbind(T target) {
    target.iic_user_icon = null;
    target.info_comment_nickname = null;
    target.info_comment_time = null;
    target.info_comment_content = null;
    target.childs_comment_layout = null;
    target.childs_comment = null;
    target.childs_look_more = null;
  }
}
