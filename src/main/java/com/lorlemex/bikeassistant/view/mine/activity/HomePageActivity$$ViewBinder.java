/*
 * Connects the home page activity's layout views to its fields and routes avatar taps to its click
 * handler, then clears those fields on unbind. Each lookup searches source for an id, so bind can
 * only work once the layout containing those ids is in place. unbind undoes exactly the eight
 * field assignments that bind makes.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.widget.tablayout.SlidingTabLayout;

public class HomePageActivity$$ViewBinder<T extends HomePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.public_tab_layout, "field 'public_tab_layout'");
    target.public_tab_layout = finder.castView(view, R.id.public_tab_layout, "field 'public_tab_layout'");
    view = finder.findRequiredView(source, R.id.public_view_page, "field 'public_view_page'");
    target.public_view_page = finder.castView(view, R.id.public_view_page, "field 'public_view_page'");
    // The avatar is the only bound view that also gets a listener, and its description names both
    // the field and the method, so a missing view reports both.
    view = finder.findRequiredView(source, R.id.ahp_user_icon, "field 'ahp_user_icon' and method 'onViewClick'");
    target.ahp_user_icon = finder.castView(view, R.id.ahp_user_icon, "field 'ahp_user_icon'");
    // The debouncing listener filters rapid repeat taps, so a quick double tap reaches onViewClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ahp_user_name, "field 'ahp_user_name'");
    target.ahp_user_name = finder.castView(view, R.id.ahp_user_name, "field 'ahp_user_name'");
    view = finder.findRequiredView(source, R.id.ahp_sex, "field 'ahp_sex'");
    target.ahp_sex = finder.castView(view, R.id.ahp_sex, "field 'ahp_sex'");
    view = finder.findRequiredView(source, R.id.ahp_age, "field 'ahp_age'");
    target.ahp_age = finder.castView(view, R.id.ahp_age, "field 'ahp_age'");
    view = finder.findRequiredView(source, R.id.ahp_info_layout, "field 'ahp_info_layout'");
    target.ahp_info_layout = finder.castView(view, R.id.ahp_info_layout, "field 'ahp_info_layout'");
    view = finder.findRequiredView(source, R.id.ahp_user_edit, "field 'ahp_user_edit'");
    target.ahp_user_edit = finder.castView(view, R.id.ahp_user_edit, "field 'ahp_user_edit'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the views be released along with the layout; any use of these
    // fields after unbind will meet null.
    target.public_tab_layout = null;
    target.public_view_page = null;
    target.ahp_user_icon = null;
    target.ahp_user_name = null;
    target.ahp_sex = null;
    target.ahp_age = null;
    target.ahp_info_layout = null;
    target.ahp_user_edit = null;
  }
}
