/*
 * Binds the picture grid and the text box of PublishActivity, and clears both on unbind. castView
 * takes its result type from the field it is assigned to.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class PublishActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.moments.activity.PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.ap_content, "field 'ap_content'");
    target.ap_content = finder.castView(view, R.id.ap_content, "field 'ap_content'");
  }

  @Override
  public void unbind(T target) {
    target.recycler_view = null;
    target.ap_content = null;
  }
}
