/*
 * Binds the views of one moments list row to the fields of MomentsViewHolder and releases them
 * again. bind runs first, looking up each view by id under source and casting it to its field's
 * type; unbind later nulls every field so the holder no longer references the views.
 */
package com.lorlemex.bikeassistant.view.moments.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class MomentsAdapter$MomentsViewHolder$$ViewBinder<T extends MomentsAdapter.MomentsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout missing any of the six ids fails here, with the field
   * name in the message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_moments, "field 'item_moments'");
    target.item_moments = finder.castView(view, R.id.item_moments, "field 'item_moments'");
    view = finder.findRequiredView(source, R.id.im_img, "field 'im_img'");
    target.im_img = finder.castView(view, R.id.im_img, "field 'im_img'");
    view = finder.findRequiredView(source, R.id.im_user_icon, "field 'im_user_icon'");
    target.im_user_icon = finder.castView(view, R.id.im_user_icon, "field 'im_user_icon'");
    view = finder.findRequiredView(source, R.id.im_user_name, "field 'im_user_name'");
    target.im_user_name = finder.castView(view, R.id.im_user_name, "field 'im_user_name'");
    view = finder.findRequiredView(source, R.id.im_content, "field 'im_content'");
    target.im_content = finder.castView(view, R.id.im_content, "field 'im_content'");
    view = finder.findRequiredView(source, R.id.im_like_count, "field 'im_like_count'");
    target.im_like_count = finder.castView(view, R.id.im_like_count, "field 'im_like_count'");
  }

  /**
   * Clears the same six fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.item_moments = null;
    target.im_img = null;
    target.im_user_icon = null;
    target.im_user_name = null;
    target.im_content = null;
    target.im_like_count = null;
  }
}
