/*
 * Connects the riding screen to its layout. bind looks up each of the eight views by id in the
 * given source, casts it to its widget type and stores it in the activity's field. It then hooks
 * the end, pause and resume buttons to the activity's onViewClick. unbind clears the same eight
 * fields so the activity no longer holds the views. bind must run before any of these fields are
 * read.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class RidingInActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.index.activity.RidingInActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If an id is absent, findRequiredView fails with an error that names the field through the
   * description string, so a layout missing any of these views stops binding instead of leaving a
   * null field. castView reports a view of the wrong widget type in the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.abri_riding_distance, "field 'abri_riding_distance'");
    target.abri_riding_distance = (TextView) finder.castView(view, R.id.abri_riding_distance, "field 'abri_riding_distance'");
    view = finder.findRequiredView(source, R.id.abri_riding_duration, "field 'abri_riding_duration'");
    target.abri_riding_duration = (TextView) finder.castView(view, R.id.abri_riding_duration, "field 'abri_riding_duration'");
    view = finder.findRequiredView(source, R.id.abri_riding_speed, "field 'abri_riding_speed'");
    target.abri_riding_speed = (TextView) finder.castView(view, R.id.abri_riding_speed, "field 'abri_riding_speed'");
    view = finder.findRequiredView(source, R.id.abri_average_speed, "field 'abri_average_speed'");
    target.abri_average_speed = (TextView) finder.castView(view, R.id.abri_average_speed, "field 'abri_average_speed'");
    view = finder.findRequiredView(source, R.id.abri_fast_speed, "field 'abri_fast_speed'");
    target.abri_fast_speed = (TextView) finder.castView(view, R.id.abri_fast_speed, "field 'abri_fast_speed'");
    view = finder.findRequiredView(source, R.id.abri_over, "field 'abri_over' and method 'onViewClick'");
    target.abri_over = (ImageView) finder.castView(view, R.id.abri_over, "field 'abri_over'");
    // All three buttons go to the same onViewClick, which tells them apart by view id. The
    // debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.abri_pause, "field 'abri_pause' and method 'onViewClick'");
    target.abri_pause = (ImageView) finder.castView(view, R.id.abri_pause, "field 'abri_pause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.abri_restart, "field 'abri_restart' and method 'onViewClick'");
    target.abri_restart = (ImageView) finder.castView(view, R.id.abri_restart, "field 'abri_restart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.abri_riding_distance = null;
    target.abri_riding_duration = null;
    target.abri_riding_speed = null;
    target.abri_average_speed = null;
    target.abri_fast_speed = null;
    target.abri_over = null;
    target.abri_pause = null;
    target.abri_restart = null;
  }
}
