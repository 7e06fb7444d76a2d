/*
 * Wires BLDeviceDetailActivity's views by id: the tab strip and the view pager go into the
 * activity's fields. The toolbar back and right menu views both send taps to onViewClick, which
 * tells them apart by view id, and unbind clears the two fields.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.widget.tablayout.SlidingTabLayout;

public class BLDeviceDetailActivity$$ViewBinder<T extends BLDeviceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_tab_layout, "field 'public_tab_layout'");
    target.public_tab_layout = finder.castView(view, R.id.public_tab_layout, "field 'public_tab_layout'");
    view = finder.findRequiredView(source, R.id.public_view_page, "field 'public_view_page'");
    target.public_view_page = finder.castView(view, R.id.public_view_page, "field 'public_view_page'");
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This uses the same debounced listener type as the back button, and the clicked view is
    // passed through so onViewClick can switch on its id.
    view = finder.findRequiredView(source, R.id.toolbar_right_menu_1, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.public_tab_layout = null;
    target.public_view_page = null;
  }
}
