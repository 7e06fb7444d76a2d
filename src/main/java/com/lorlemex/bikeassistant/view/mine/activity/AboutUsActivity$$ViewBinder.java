/*
 * Wires AboutUsActivity's layout to its fields and click handler. bind looks up each required view
 * by id in the source, stores three of them on the target, and attaches debounced click listeners
 * that all forward to onViewClick. unbind clears the three stored references.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.abu_version_code, "field 'abu_version_code'");
    target.abu_version_code = finder.castView(view, R.id.abu_version_code, "field 'abu_version_code'");
    // The official-site view is both stored and clickable, so it gets a field and a listener. The
    // disclaimer and scroll-down views below are only clickable and are never stored.
    view = finder.findRequiredView(source, R.id.abu_official_net, "field 'abu_official_net' and method 'onViewClick'");
    target.abu_official_net = finder.castView(view, R.id.abu_official_net, "field 'abu_official_net'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.abu_scroll_view, "field 'abu_scroll_view'");
    target.abu_scroll_view = finder.castView(view, R.id.abu_scroll_view, "field 'abu_scroll_view'");
    view = finder.findRequiredView(source, R.id.abu_diclaimer, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.abu_scroll_down, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled. The click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.abu_version_code = null;
    target.abu_official_net = null;
    target.abu_scroll_view = null;
  }
}
