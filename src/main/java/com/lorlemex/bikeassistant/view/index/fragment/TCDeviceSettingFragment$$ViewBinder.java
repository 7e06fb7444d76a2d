/*
 * Butter Knife binder for the device-settings screen. It looks up five required row views in the
 * fragment's layout and gives each its own debouncing click listener. All of them forward to the
 * fragment's onViewClick, which tells the rows apart by view id.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

// Generated code from Butter Knife. Do not modify!
public class TCDeviceSettingFragment$$ViewBinder<T extends TCDeviceSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the given description if the id is missing from the layout, so all
    // five ids must be present.
    view = finder.findRequiredView(source, R.id.fds_warning_mode, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fds_child_info, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fds_hardware_explain, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fds_restore_setting, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fds_unbind, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Empty because only listeners are attached and no fields are bound, so there are no references
   * to clear.
   */
  @Override public void unbind(T target) { }
}
