/*
 * Binds the profile screen's twelve view fields to their layout views and sends taps on six row
 * containers to the activity's onViewClick. bind must run after the activity's layout is set,
 * because every lookup is required and fails if an id is missing from the inflated views. unbind
 * then clears the same twelve fields so the activity stops holding those views.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.widget.textview.JustifyTextView;

/**
 * ButterKnife 7 finds this class by the $$ViewBinder suffix on the activity's class name, so
 * renaming or moving the activity means this binder must follow it.
 */
public class UserInfoDetailActivity$$ViewBinder<T extends UserInfoDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView and then castView. The quoted description
   * appears only in the exception message, which is thrown when the id is absent or the view has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auid_user_icon_desc, "field 'auid_user_icon_desc'");
    target.auid_user_icon_desc = finder.castView(view, R.id.auid_user_icon_desc, "field 'auid_user_icon_desc'");
    view = finder.findRequiredView(source, R.id.auid_nick_name_desc, "field 'auid_nick_name_desc'");
    target.auid_nick_name_desc = finder.castView(view, R.id.auid_nick_name_desc, "field 'auid_nick_name_desc'");
    view = finder.findRequiredView(source, R.id.auid_age_desc, "field 'auid_age_desc'");
    target.auid_age_desc = finder.castView(view, R.id.auid_age_desc, "field 'auid_age_desc'");
    view = finder.findRequiredView(source, R.id.auid_sex_desc, "field 'auid_sex_desc'");
    target.auid_sex_desc = finder.castView(view, R.id.auid_sex_desc, "field 'auid_sex_desc'");
    view = finder.findRequiredView(source, R.id.auid_address_desc, "field 'auid_address_desc'");
    target.auid_address_desc = finder.castView(view, R.id.auid_address_desc, "field 'auid_address_desc'");
    view = finder.findRequiredView(source, R.id.auid_phone_desc, "field 'auid_phone_desc'");
    target.auid_phone_desc = finder.castView(view, R.id.auid_phone_desc, "field 'auid_phone_desc'");
    view = finder.findRequiredView(source, R.id.auid_user_icon, "field 'auid_user_icon'");
    target.auid_user_icon = finder.castView(view, R.id.auid_user_icon, "field 'auid_user_icon'");
    view = finder.findRequiredView(source, R.id.auid_nick_name, "field 'auid_nick_name'");
    target.auid_nick_name = finder.castView(view, R.id.auid_nick_name, "field 'auid_nick_name'");
    view = finder.findRequiredView(source, R.id.auid_age, "field 'auid_age'");
    target.auid_age = finder.castView(view, R.id.auid_age, "field 'auid_age'");
    view = finder.findRequiredView(source, R.id.auid_sex, "field 'auid_sex'");
    target.auid_sex = finder.castView(view, R.id.auid_sex, "field 'auid_sex'");
    view = finder.findRequiredView(source, R.id.auid_address, "field 'auid_address'");
    target.auid_address = finder.castView(view, R.id.auid_address, "field 'auid_address'");
    view = finder.findRequiredView(source, R.id.auid_phone, "field 'auid_phone'");
    target.auid_phone = finder.castView(view, R.id.auid_phone, "field 'auid_phone'");
    // The six row layouts get listeners but are not stored in fields. Each listener forwards the
    // clicked view to onViewClick, which switches on its id. DebouncingOnClickListener drops a tap
    // that arrives before the previous click has been released on the main thread, so a fast
    // double tap opens one editor.
    view = finder.findRequiredView(source, R.id.auid_user_icon_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auid_nick_name_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auid_age_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auid_sex_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auid_address_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auid_phone_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Clears exactly the twelve fields assigned in bind. The click listeners set on the row layouts
   * stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.auid_user_icon_desc = null;
    target.auid_nick_name_desc = null;
    target.auid_age_desc = null;
    target.auid_sex_desc = null;
    target.auid_address_desc = null;
    target.auid_phone_desc = null;
    target.auid_user_icon = null;
    target.auid_nick_name = null;
    target.auid_age = null;
    target.auid_sex = null;
    target.auid_address = null;
    target.auid_phone = null;
  }
}
