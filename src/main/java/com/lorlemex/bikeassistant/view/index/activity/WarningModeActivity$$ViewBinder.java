/*
 * Binds the warning screen's two switches, shake and ring, by id into the activity's fields.
 * Binding fails with the field name if either view is missing or not a Switch. unbind clears both
 * fields.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class WarningModeActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.index.activity.WarningModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.awm_shake, "field 'awm_shake'");
    target.awm_shake = (Switch) finder.castView(view, R.id.awm_shake, "field 'awm_shake'");
    view = finder.findRequiredView(source, R.id.awm_ring, "field 'awm_ring'");
    target.awm_ring = (Switch) finder.castView(view, R.id.awm_ring, "field 'awm_ring'");
  }

  @Override public void unbind(T target) {
    target.awm_shake = null;
    target.awm_ring = null;
  }
}
