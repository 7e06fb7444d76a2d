/*
 * Binds TemporaryLockActivity's views. It looks up the required atl_data_time view into the
 * target's field and routes clicks on atl_relieve to onViewClick through a debouncing listener.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class TemporaryLockActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.index.activity.TemporaryLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.atl_data_time, "field 'atl_data_time'");
    target.atl_data_time = finder.castView(view, R.id.atl_data_time, "field 'atl_data_time'");
    view = finder.findRequiredView(source, R.id.atl_relieve, "method 'onViewClick'");
    // The debouncing listener collapses taps that arrive together into one onViewClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClick();
        }
      });
  }

  /**
   * Only the field reference is released; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.atl_data_time = null;
  }
}
