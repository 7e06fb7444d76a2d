/*
 * Binds the six views of a riding record row into the holder's fields: the date header, picture,
 * title, start time, duration and distance. Each goes through findRequiredView and then castView
 * with the same id and a field label, so every id must exist in the source. unbind sets the same
 * six fields back to null.
 */
package com.lorlemex.bikeassistant.view.index.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorlemex.bikeassistant.R;

public class RidingRecordAdapter$RidingRecord1Holder$$ViewBinder<T extends RidingRecordAdapter.RidingRecord1Holder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Only the date header uses the irr1 prefix, while the other five views use irr2. Each field
    // name matches its id.
    view = finder.findRequiredView(source, R.id.irr1_riding_date, "field 'irr1_riding_date'");
    target.irr1_riding_date = finder.castView(view, R.id.irr1_riding_date, "field 'irr1_riding_date'");
    view = finder.findRequiredView(source, R.id.irr2_pic, "field 'irr2_pic'");
    target.irr2_pic = finder.castView(view, R.id.irr2_pic, "field 'irr2_pic'");
    view = finder.findRequiredView(source, R.id.irr2_title, "field 'irr2_title'");
    target.irr2_title = finder.castView(view, R.id.irr2_title, "field 'irr2_title'");
    view = finder.findRequiredView(source, R.id.irr2_time, "field 'irr2_time'");
    target.irr2_time = finder.castView(view, R.id.irr2_time, "field 'irr2_time'");
    view = finder.findRequiredView(source, R.id.irr2_duration, "field 'irr2_duration'");
    target.irr2_duration = finder.castView(view, R.id.irr2_duration, "field 'irr2_duration'");
    view = finder.findRequiredView(source, R.id.irr2_distance, "field 'irr2_distance'");
    target.irr2_distance = finder.castView(view, R.id.irr2_distance, "field 'irr2_distance'");
  }

  /**
   * Nulls every field that bind assigned, so the holder holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.irr1_riding_date = null;
    target.irr2_pic = null;
    target.irr2_title = null;
    target.irr2_time = null;
    target.irr2_duration = null;
    target.irr2_distance = null;
  }
}
