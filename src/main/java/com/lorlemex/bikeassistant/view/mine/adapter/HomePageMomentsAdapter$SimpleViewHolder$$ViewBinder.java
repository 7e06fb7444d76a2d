/*
 * Binds all thirteen view fields of a home-page moment row: user info, text, three image slots
 * with their container, like and comment views, and a delete icon. It clears the same fields on
 * unbind. Each id is required, so a row layout missing any one of them fails at binding time.
 * castView converts each found view to the type of the field it fills, for example LinearLayout
 * for the container fields and ImageView or TextView for the rest.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class HomePageMomentsAdapter$SimpleViewHolder$$ViewBinder<T extends HomePageMomentsAdapter.SimpleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ihpm_user_icon, "field 'ihpm_user_icon'");
    target.ihpm_user_icon = finder.castView(view, R.id.ihpm_user_icon, "field 'ihpm_user_icon'");
    view = finder.findRequiredView(source, R.id.ihpm_user_name, "field 'ihpm_user_name'");
    target.ihpm_user_name = finder.castView(view, R.id.ihpm_user_name, "field 'ihpm_user_name'");
    view = finder.findRequiredView(source, R.id.ihpm_time, "field 'ihpm_time'");
    target.ihpm_time = finder.castView(view, R.id.ihpm_time, "field 'ihpm_time'");
    view = finder.findRequiredView(source, R.id.ihpm_content, "field 'ihpm_content'");
    target.ihpm_content = finder.castView(view, R.id.ihpm_content, "field 'ihpm_content'");
    // img_layout is the container of the three image slots; the adapter hides it as a whole when a
    // moment has no pictures.
    view = finder.findRequiredView(source, R.id.img_layout, "field 'img_layout'");
    target.img_layout = finder.castView(view, R.id.img_layout, "field 'img_layout'");
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    // like and like_layout are bound separately because the adapter gives both of them a like
    // listener. comment and comment_layout are bound the same way further down.
    view = finder.findRequiredView(source, R.id.like, "field 'like'");
    target.like = finder.castView(view, R.id.like, "field 'like'");
    view = finder.findRequiredView(source, R.id.like_layout, "field 'like_layout'");
    target.like_layout = finder.castView(view, R.id.like_layout, "field 'like_layout'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.comment_layout = finder.castView(view, R.id.comment_layout, "field 'comment_layout'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    // ihpm_delete is bound for every row, even when the adapter hides it on pages that are not the
    // user's own.
    view = finder.findRequiredView(source, R.id.ihpm_delete, "field 'ihpm_delete'");
    target.ihpm_delete = finder.castView(view, R.id.ihpm_delete, "field 'ihpm_delete'");
  }

  /**
   * Nulls exactly the fields that bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.ihpm_user_icon = null;
    target.ihpm_user_name = null;
    target.ihpm_time = null;
    target.ihpm_content = null;
    target.img_layout = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.like = null;
    target.like_layout = null;
    target.comment_layout = null;
    target.comment = null;
    target.ihpm_delete = null;
  }
}
