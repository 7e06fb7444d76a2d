/*
 * Binds the store fragment's tab layout, pager, banner, banner container and title views to its
 * fields, and nulls them again on unbind.
 */
package com.lorlemex.bikeassistant.view.store;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.widget.banner.ConvenientBanner;
import com.lorlemex.bikeassistant.widget.tablayout.SlidingTabLayout;

public class StoreFragment$$ViewBinder<T extends StoreFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: a layout without one of these five ids fails during bind, with the
   * field name in the message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_tab_layout, "field 'public_tab_layout'");
    target.public_tab_layout = finder.castView(view, R.id.public_tab_layout, "field 'public_tab_layout'");
    view = finder.findRequiredView(source, R.id.public_view_page, "field 'public_view_page'");
    target.public_view_page = finder.castView(view, R.id.public_view_page, "field 'public_view_page'");
    // pb_banner is cast to the app's ConvenientBanner widget, so the layout element must be of
    // that type.
    view = finder.findRequiredView(source, R.id.pb_banner, "field 'pb_banner'");
    target.pb_banner = finder.castView(view, R.id.pb_banner, "field 'pb_banner'");
    view = finder.findRequiredView(source, R.id.pb_rela, "field 'pb_rela'");
    target.pb_rela = finder.castView(view, R.id.pb_rela, "field 'pb_rela'");
    view = finder.findRequiredView(source, R.id.ptl_title, "field 'ptl_title'");
    target.ptl_title = finder.castView(view, R.id.ptl_title, "field 'ptl_title'");
  }

  /**
   * Drops the five view references so the fragment no longer holds the views once unbind is
   * called.
   */
  @Override
  public void unbind(T target) {
    target.public_tab_layout = null;
    target.public_view_page = null;
    target.pb_banner = null;
    target.pb_rela = null;
    target.ptl_title = null;
  }
}
