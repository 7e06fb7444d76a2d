/*
 * Binds the ride-detail activity's views by resource id into its fields, and routes clicks on the
 * title to onViewClick. unbind clears those fields again. Each lookup goes through
 * findRequiredView and then castView. So a layout that lacks an id, or holds a view of another
 * type, fails at bind time, and the quoted field name appears in the message.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.map.view.RidingDetailView;

public class RidingFinishDetailActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.index.activity.RidingFinishDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.arfd_card_view, "field 'arfd_card_view'");
    target.arfd_card_view = finder.<RidingDetailView>castView(view, R.id.arfd_card_view, "field 'arfd_card_view'");
    view = finder.findRequiredView(source, R.id.lrdc_riding_duration, "field 'lrdc_riding_duration'");
    target.lrdc_riding_duration = finder.<TextView>castView(view, R.id.lrdc_riding_duration, "field 'lrdc_riding_duration'");
    view = finder.findRequiredView(source, R.id.lrdc_average_speed, "field 'lrdc_average_speed'");
    target.lrdc_average_speed = finder.<TextView>castView(view, R.id.lrdc_average_speed, "field 'lrdc_average_speed'");
    view = finder.findRequiredView(source, R.id.lrdc_fast_speed, "field 'lrdc_fast_speed'");
    target.lrdc_fast_speed = finder.<TextView>castView(view, R.id.lrdc_fast_speed, "field 'lrdc_fast_speed'");
    view = finder.findRequiredView(source, R.id.lrdc_user_icon, "field 'lrdc_user_icon'");
    target.lrdc_user_icon = finder.<ImageView>castView(view, R.id.lrdc_user_icon, "field 'lrdc_user_icon'");
    view = finder.findRequiredView(source, R.id.lrdc_nickname, "field 'lrdc_nickname'");
    target.lrdc_nickname = finder.<TextView>castView(view, R.id.lrdc_nickname, "field 'lrdc_nickname'");
    view = finder.findRequiredView(source, R.id.lrdc_sum_distance, "field 'lrdc_sum_distance'");
    target.lrdc_sum_distance = finder.<TextView>castView(view, R.id.lrdc_sum_distance, "field 'lrdc_sum_distance'");
    view = finder.findRequiredView(source, R.id.lrdc_time, "field 'lrdc_time'");
    target.lrdc_time = finder.<TextView>castView(view, R.id.lrdc_time, "field 'lrdc_time'");
    // The description names both the field and the click method, because this one view feeds two
    // bindings; the same view reference then gets the listener below.
    view = finder.findRequiredView(source, R.id.lrdc_title, "field 'lrdc_title' and method 'onViewClick'");
    target.lrdc_title = finder.<TextView>castView(view, R.id.lrdc_title, "field 'lrdc_title'");
    // DebouncingOnClickListener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap opens the title dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arfd_map_layout, "field 'arfd_map_layout'");
    target.arfd_map_layout = finder.<FrameLayout>castView(view, R.id.arfd_map_layout, "field 'arfd_map_layout'");
  }

  /**
   * Nulls each field that bind set, so the activity no longer holds the views after unbinding; the
   * click listener stays on the title view itself.
   */
  @Override
  public void unbind(T target) {
    target.arfd_card_view = null;
    target.lrdc_riding_duration = null;
    target.lrdc_average_speed = null;
    target.lrdc_fast_speed = null;
    target.lrdc_user_icon = null;
    target.lrdc_nickname = null;
    target.lrdc_sum_distance = null;
    target.lrdc_time = null;
    target.lrdc_title = null;
    target.arfd_map_layout = null;
  }
}
