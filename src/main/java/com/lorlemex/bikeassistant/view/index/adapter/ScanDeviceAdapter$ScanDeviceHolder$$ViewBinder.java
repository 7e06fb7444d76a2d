/*
 * Binds the icon, name, distance and connect views of a scanned device row into the holder's
 * fields. Each goes through findRequiredView, so all four ids must be present in the source, and
 * is cast with its id and field label. unbind nulls the same four fields.
 */
package com.lorlemex.bikeassistant.view.index.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorlemex.bikeassistant.R;

public class ScanDeviceAdapter$ScanDeviceHolder$$ViewBinder<T extends ScanDeviceAdapter.ScanDeviceHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.isd_device_img, "field 'isd_device_img'");
    target.isd_device_img = finder.castView(view, R.id.isd_device_img, "field 'isd_device_img'");
    view = finder.findRequiredView(source, R.id.isd_device_name, "field 'isd_device_name'");
    target.isd_device_name = finder.castView(view, R.id.isd_device_name, "field 'isd_device_name'");
    view = finder.findRequiredView(source, R.id.isd_device_distance, "field 'isd_device_distance'");
    target.isd_device_distance = finder.castView(view, R.id.isd_device_distance, "field 'isd_device_distance'");
    // isd_connect is bound like the others; ScanDeviceAdapter later attaches its click listener to
    // this view.
    view = finder.findRequiredView(source, R.id.isd_connect, "field 'isd_connect'");
    target.isd_connect = finder.castView(view, R.id.isd_connect, "field 'isd_connect'");
  }

  @Override public void unbind(T target) {
    target.isd_device_img = null;
    target.isd_device_name = null;
    target.isd_device_distance = null;
    target.isd_connect = null;
  }
}
