/*
 * Wires InputBikeCodeActivity's views by id: bind looks up the banner image and the code field and
 * stores them on the activity, then sends taps on the confirm view to onConfirm. unbind clears the
 * two fields.
 */
package com.lorlemex.bikeassistant.view.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class InputBikeCodeActivity$$ViewBinder<T extends InputBikeCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aibc_banner, "field 'aibc_banner'");
    target.aibc_banner = finder.castView(view, R.id.aibc_banner, "field 'aibc_banner'");
    view = finder.findRequiredView(source, R.id.aibc_bike_code, "field 'aibc_bike_code'");
    target.aibc_bike_code = finder.castView(view, R.id.aibc_bike_code, "field 'aibc_bike_code'");
    view = finder.findRequiredView(source, R.id.aibc_confirm, "method 'onConfirm'");
    // The debouncing listener ignores a second tap until the main thread re-enables clicks, so a
    // quick double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.aibc_banner = null;
    target.aibc_bike_code = null;
  }
}
