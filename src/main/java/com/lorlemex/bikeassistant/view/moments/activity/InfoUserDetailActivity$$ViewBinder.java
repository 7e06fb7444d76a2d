/*
 * Attaches the detail screen's bottom bar and keyboard views to fields on an
 * InfoUserDetailActivity and sends clicks on four of those views to its onViewClick method. bind
 * lets the base recycler binder handle its own views first, then looks up each view here by id as
 * a required view, so a layout lacking one fails with the quoted description. unbind clears the
 * same four fields after the base unbind.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity$$ViewBinder;
import com.lorlemex.bikeassistant.widget.keyboard.KeyboardLayout;

public class InfoUserDetailActivity$$ViewBinder<T extends InfoUserDetailActivity> extends BaseRecyclerActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder covers the views BaseRecyclerActivity declares; the lines below add only
    // those InfoUserDetailActivity declares.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.public_comments_bottom_layout, "field 'public_comments_bottom_layout'");
    target.public_comments_bottom_layout = (LinearLayout) finder.castView(view, R.id.public_comments_bottom_layout, "field 'public_comments_bottom_layout'");
    view = finder.findRequiredView(source, R.id.pcbl_like_count, "field 'pcbl_like_count' and method 'onViewClick'");
    target.pcbl_like_count = (TextView) finder.castView(view, R.id.pcbl_like_count, "field 'pcbl_like_count'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap on the like count sends one toggle request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pcbl_comment_count, "field 'pcbl_comment_count' and method 'onViewClick'");
    target.pcbl_comment_count = (TextView) finder.castView(view, R.id.pcbl_comment_count, "field 'pcbl_comment_count'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_layout, "field 'keyboard_layout'");
    target.keyboard_layout = (KeyboardLayout) finder.castView(view, R.id.keyboard_layout, "field 'keyboard_layout'");
    // The like and comment layouts have no field in the activity, so they only get a click
    // listener. Both they and the count views lead to the same onViewClick, which tells them apart
    // by id.
    view = finder.findRequiredView(source, R.id.pcbl_like_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pcbl_comment_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields set in bind are cleared here; the listeners stay on the views.
    super.unbind(target);
    target.public_comments_bottom_layout = null;
    target.pcbl_like_count = null;
    target.pcbl_comment_count = null;
    target.keyboard_layout = null;
  }
}
