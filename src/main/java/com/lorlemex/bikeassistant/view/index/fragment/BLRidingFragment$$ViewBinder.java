/*
 * Binds BLRidingFragment. It looks up the ride-count label, the distance label and the start
 * button into the target's fields. It attaches debouncing listeners to the start button and the
 * record view, and both listeners call onViewClick with the clicked view. onViewClick tells the
 * two apart by id, so one handler serves both. unbind clears the three fields but leaves the
 * listeners in place.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class BLRidingFragment$$ViewBinder<T extends BLRidingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fbr_riding_times, "field 'fbr_riding_times'");
    target.fbr_riding_times = finder.castView(view, R.id.fbr_riding_times, "field 'fbr_riding_times'");
    view = finder.findRequiredView(source, R.id.fbr_riding_distance, "field 'fbr_riding_distance'");
    target.fbr_riding_distance = finder.castView(view, R.id.fbr_riding_distance, "field 'fbr_riding_distance'");
    view = finder.findRequiredView(source, R.id.fbr_start_riding, "field 'fbr_start_riding' and method 'onViewClick'");
    target.fbr_start_riding = finder.castView(view, R.id.fbr_start_riding, "field 'fbr_start_riding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The record view is looked up only for its listener. It has no field on the target, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fbr_riding_record, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.fbr_riding_times = null;
    target.fbr_riding_distance = null;
    target.fbr_start_riding = null;
  }
}
