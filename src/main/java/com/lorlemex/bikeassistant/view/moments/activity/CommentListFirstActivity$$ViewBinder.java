/*
 * ButterKnife view binder for CommentListFirstActivity. bind runs the base recycler-activity
 * binding first, then finds the required keyboard_layout view and assigns it. unbind clears that
 * field after the base unbind.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity$$ViewBinder;

public class CommentListFirstActivity$$ViewBinder<T extends CommentListFirstActivity> extends BaseRecyclerActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.keyboard_layout, "field 'keyboard_layout'");
    target.keyboard_layout = finder.castView(view, R.id.keyboard_layout, "field 'keyboard_layout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.keyboard_layout = null;
  }
}
