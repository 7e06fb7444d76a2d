/*
 * Connects SettingActivity to its layout. The notification switch is stored in its field, and the
 * update, logout and blacklist views are looked up only to route their clicks to onViewClick
 * through a debouncing listener. Any missing id fails at bind time.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class SettingActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.mine.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.as_notification, "field 'as_notification'");
    target.as_notification = finder.castView(view, R.id.as_notification, "field 'as_notification'");
    // These three views are never stored in fields, so their descriptions mention only the method.
    view = finder.findRequiredView(source, R.id.as_check_update_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.as_logout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.as_blacklist_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the switch field is cleared, since it is the only field that bind assigns.
   */
  @Override
  public void unbind(T target) {
    target.as_notification = null;
  }
}
