/*
 * Binds the four view fields of a comment row holder (avatar, nickname, time and content) from the
 * row's view tree, and clears them on unbind. Each id is required, so a missing view fails when
 * the row is bound.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class CommentMeAdapter$CommentMeHolder$$ViewBinder<T extends CommentMeAdapter.CommentMeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icm_icon, "field 'icm_icon'");
    target.icm_icon = finder.castView(view, R.id.icm_icon, "field 'icm_icon'");
    view = finder.findRequiredView(source, R.id.icm_nickname, "field 'icm_nickname'");
    target.icm_nickname = finder.castView(view, R.id.icm_nickname, "field 'icm_nickname'");
    view = finder.findRequiredView(source, R.id.icm_time, "field 'icm_time'");
    target.icm_time = finder.castView(view, R.id.icm_time, "field 'icm_time'");
    view = finder.findRequiredView(source, R.id.icm_content, "field 'icm_content'");
    target.icm_content = finder.castView(view, R.id.icm_content, "field 'icm_content'");
  }

  /**
   * Nulls each field that bind set, so the holder drops its references to the old row views.
   */
  @Override public void unbind(T target) {
    target.icm_icon = null;
    target.icm_nickname = null;
    target.icm_time = null;
    target.icm_content = null;
  }
}
