/*
 * Butter Knife binder for the device-detail header holder. It fills the holder's five status views
 * from a root view and sends taps on the connect/disconnect switch to the holder's onViewClick.
 * bind must run before those fields are read, and unbind clears only the view fields, not the
 * click listener.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

// Generated code from Butter Knife. Do not modify!
public class TCDeviceDetailFragment$DeviceDetailHolder$$ViewBinder<T extends TCDeviceDetailFragment.DeviceDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the inflated
    // header, so every id used here must exist in that layout.
    view = finder.findRequiredView(source, R.id.fdd_device_name, "field 'fdd_device_name'");
    target.fdd_device_name = finder.castView(view, R.id.fdd_device_name, "field 'fdd_device_name'");
    view = finder.findRequiredView(source, R.id.fdd_device_status_img, "field 'fdd_device_status_img'");
    target.fdd_device_status_img = finder.castView(view, R.id.fdd_device_status_img, "field 'fdd_device_status_img'");
    view = finder.findRequiredView(source, R.id.fdd_device_status_text, "field 'fdd_device_status_text'");
    target.fdd_device_status_text = finder.castView(view, R.id.fdd_device_status_text, "field 'fdd_device_status_text'");
    view = finder.findRequiredView(source, R.id.fdd_power_status_img, "field 'fdd_power_status_img'");
    target.fdd_power_status_img = finder.castView(view, R.id.fdd_power_status_img, "field 'fdd_power_status_img'");
    view = finder.findRequiredView(source, R.id.fdd_power_status_text, "field 'fdd_power_status_text'");
    target.fdd_power_status_text = finder.castView(view, R.id.fdd_power_status_text, "field 'fdd_power_status_text'");
    // The switch view is looked up only to attach its listener and is not stored in a field.
    // DebouncingOnClickListener suppresses repeated clicks delivered within the same frame.
    view = finder.findRequiredView(source, R.id.fdd_device_switch, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls each bound field so the holder no longer holds references to the header views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.fdd_device_name = null;
    target.fdd_device_status_img = null;
    target.fdd_device_status_text = null;
    target.fdd_power_status_img = null;
    target.fdd_power_status_text = null;
  }
}
