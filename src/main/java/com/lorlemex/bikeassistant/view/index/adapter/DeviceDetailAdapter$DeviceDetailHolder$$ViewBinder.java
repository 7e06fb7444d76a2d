/*
 * Binds the single image field of a device detail row holder. bind looks up the required view by
 * id in the source and casts it into the holder, and unbind sets that field back to null.
 */
package com.lorlemex.bikeassistant.view.index.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorlemex.bikeassistant.R;

public class DeviceDetailAdapter$DeviceDetailHolder$$ViewBinder<T extends DeviceDetailAdapter.DeviceDetailHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idd_img, "field 'idd_img'");
    target.idd_img = finder.castView(view, R.id.idd_img, "field 'idd_img'");
  }

  @Override public void unbind(T target) {
    target.idd_img = null;
  }
}
