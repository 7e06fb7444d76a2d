/*
 * bind links WelcomeActivity's background image field to the aw_bg view and unbind clears it. The
 * layout must contain that id.
 */
package com.lorlemex.bikeassistant.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aw_bg, "field 'aw_bg'");
    target.aw_bg = finder.castView(view, R.id.aw_bg, "field 'aw_bg'");
  }

  @Override public void unbind(T target) {
    target.aw_bg = null;
  }
}
