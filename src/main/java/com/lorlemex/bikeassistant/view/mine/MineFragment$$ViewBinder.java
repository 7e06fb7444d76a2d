/*
 * Connects MineFragment's annotated view fields and its click handler to views found in the given
 * source. bind looks up each id with findRequiredView, casts it into the matching field, and, for
 * clickable ids, attaches a debouncing listener that forwards to onViewClick. fm_user_icon
 * receives both a field and a listener. unbind clears only the view fields.
 */
package com.lorlemex.bikeassistant.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.widget.textview.JustifyTextView;

/**
 * The type bound T must be MineFragment or a subclass so the package-private fields and
 * onViewClick can be reached directly.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id in the layout fails here, and the description string
   * names the field or method involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fm_user_icon, "field 'fm_user_icon' and method 'onViewClick'");
    target.fm_user_icon = finder.castView(view, R.id.fm_user_icon, "field 'fm_user_icon'");
    // The debouncing wrapper filters rapid repeat taps before doClick passes the view on, so
    // onViewClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fm_user_name, "field 'fm_user_name'");
    target.fm_user_name = finder.castView(view, R.id.fm_user_name, "field 'fm_user_name'");
    view = finder.findRequiredView(source, R.id.ptl_title, "field 'ptl_title'");
    target.ptl_title = finder.castView(view, R.id.ptl_title, "field 'ptl_title'");
    view = finder.findRequiredView(source, R.id.fm_red_point, "field 'fm_red_point'");
    target.fm_red_point = finder.castView(view, R.id.fm_red_point, "field 'fm_red_point'");
    view = finder.findRequiredView(source, R.id.fm_set_desc, "field 'fm_set_desc'");
    target.fm_set_desc = finder.castView(view, R.id.fm_set_desc, "field 'fm_set_desc'");
    view = finder.findRequiredView(source, R.id.fm_feedback_desc, "field 'fm_feedback_desc'");
    target.fm_feedback_desc = finder.castView(view, R.id.fm_feedback_desc, "field 'fm_feedback_desc'");
    // The five layout containers get only a click listener and no field, because the fragment
    // keeps no reference to them.
    view = finder.findRequiredView(source, R.id.fm_user_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fm_feedback_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fm_real_name_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fm_about_us_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fm_set_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls the six view fields so the fragment does not keep views after unbinding. The click
   * listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.fm_user_icon = null;
    target.fm_user_name = null;
    target.ptl_title = null;
    target.fm_red_point = null;
    target.fm_set_desc = null;
    target.fm_feedback_desc = null;
  }
}
