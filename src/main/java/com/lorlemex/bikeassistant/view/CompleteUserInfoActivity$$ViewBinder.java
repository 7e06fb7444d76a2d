/*
 * Connects CompleteUserInfoActivity's bound fields to views in its layout and sends taps to its
 * click handler. bind looks up each view by id, failing with the quoted description if the view is
 * missing, and casts it into the target field. For the avatar and the complete button it also
 * installs a listener that calls onViewClick. unbind sets the three fields to null so the activity
 * no longer holds the views.
 */
package com.lorlemex.bikeassistant.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class CompleteUserInfoActivity$$ViewBinder<T extends CompleteUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.acui_user_icon, "field 'acui_user_icon' and method 'onViewClick'");
    target.acui_user_icon = finder.castView(view, R.id.acui_user_icon, "field 'acui_user_icon'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onViewClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.acui_nickname, "field 'acui_nickname'");
    target.acui_nickname = finder.castView(view, R.id.acui_nickname, "field 'acui_nickname'");
    view = finder.findRequiredView(source, R.id.acui_complete, "field 'acui_complete' and method 'onViewClick'");
    target.acui_complete = finder.castView(view, R.id.acui_complete, "field 'acui_complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.acui_user_icon = null;
    target.acui_nickname = null;
    target.acui_complete = null;
  }
}
