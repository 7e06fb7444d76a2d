/*
 * Looks up the icon, name and connection status views of a bike device row and stores them in the
 * holder's fields. Each goes through findRequiredView, so all three ids must be present in the
 * source. Each is then cast to its field's type with the same id and a field label. unbind nulls
 * the same three fields.
 */
package com.lorlemex.bikeassistant.view.index.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorlemex.bikeassistant.R;

public class MyBikeDeviceAdapter$MyBikeDeviceHolder$$ViewBinder<T extends MyBikeDeviceAdapter.MyBikeDeviceHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iil_device_icon, "field 'iil_device_icon'");
    target.iil_device_icon = finder.castView(view, R.id.iil_device_icon, "field 'iil_device_icon'");
    view = finder.findRequiredView(source, R.id.iil_device_name, "field 'iil_device_name'");
    target.iil_device_name = finder.castView(view, R.id.iil_device_name, "field 'iil_device_name'");
    view = finder.findRequiredView(source, R.id.iil_connect_status, "field 'iil_connect_status'");
    target.iil_connect_status = finder.castView(view, R.id.iil_connect_status, "field 'iil_connect_status'");
  }

  /**
   * Clears exactly the fields bind filled, so the holder keeps no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.iil_device_icon = null;
    target.iil_device_name = null;
    target.iil_connect_status = null;
  }
}
