/*
 * Wires BLDeviceSetActivity's four setting rows (warning mode, about, factory restore and unbind)
 * so that a tap on any of them reaches onViewClick with the tapped view. No fields are bound.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class BLDeviceSetActivity$$ViewBinder<T extends BLDeviceSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each row gets its own debounced listener, so a rapid second tap on a row is dropped until
    // the main thread re-enables clicks.
    view = finder.findRequiredView(source, R.id.abs_warning_mode, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.abs_about_bali, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.abs_recover_factory_set, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.abs_unbind, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * There is nothing to clear, since bind stores no fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
