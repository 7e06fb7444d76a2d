/*
 * Connects the news detail activity's views after the parent recycler binding has run. Each
 * required view is looked up by id and cast into its field. The like count, the comment count and
 * their two surrounding layouts get debounced click listeners, and all four forward to
 * onViewClick. unbind reverses this after the parent unbind, clearing only the four fields this
 * class set.
 */
package com.lorlemex.bikeassistant.view.info.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity$$ViewBinder;

public class InfoNewsDetailActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.info.activity.InfoNewsDetailActivity> extends BaseRecyclerActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the fields the base activity declares are set before the
    // ones below.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so layout and field have to stay in step.
    view = finder.findRequiredView(source, R.id.public_comments_bottom_layout, "field 'public_comments_bottom_layout'");
    target.public_comments_bottom_layout = finder.castView(view, R.id.public_comments_bottom_layout, "field 'public_comments_bottom_layout'");
    view = finder.findRequiredView(source, R.id.pcbl_like_count, "field 'pcbl_like_count' and method 'onViewClick'");
    target.pcbl_like_count = finder.castView(view, R.id.pcbl_like_count, "field 'pcbl_like_count'");
    // The debouncing listener drops extra taps that arrive before it re-enables itself, so a quick
    // double tap does not send two like requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pcbl_comment_count, "field 'pcbl_comment_count' and method 'onViewClick'");
    target.pcbl_comment_count = finder.castView(view, R.id.pcbl_comment_count, "field 'pcbl_comment_count'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_layout, "field 'keyboard_layout'");
    target.keyboard_layout = finder.castView(view, R.id.keyboard_layout, "field 'keyboard_layout'");
    // The two outer layouts bind only a click handler and no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.pcbl_like_layout, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pcbl_comment_layout, "method 'onViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only these four fields are cleared; the listeners stay on the views, which go away with the
    // activity.
    target.public_comments_bottom_layout = null;
    target.pcbl_like_count = null;
    target.pcbl_comment_count = null;
    target.keyboard_layout = null;
  }
}
