/*
 * Binds CheckUpdateActivity's status icon, version label and update button by id. Debounced clicks
 * on the update button are routed to the activity's parameterless onViewClick, and unbind clears
 * the three fields.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class CheckUpdateActivity$$ViewBinder<T extends CheckUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.acu_version_status, "field 'acu_version_status'");
    target.acu_version_status = finder.castView(view, R.id.acu_version_status, "field 'acu_version_status'");
    view = finder.findRequiredView(source, R.id.acu_version_code, "field 'acu_version_code'");
    target.acu_version_code = finder.castView(view, R.id.acu_version_code, "field 'acu_version_code'");
    // The same looked-up update view is stored as a field and also receives the click listener.
    view = finder.findRequiredView(source, R.id.acu_update, "field 'acu_update' and method 'onViewClick'");
    target.acu_update = finder.castView(view, R.id.acu_update, "field 'acu_update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  /**
   * Only the three field references are cleared. The listener remains on the update view.
   */
  @Override public void unbind(T target) {
    target.acu_version_status = null;
    target.acu_version_code = null;
    target.acu_update = null;
  }
}
