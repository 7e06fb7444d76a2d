/*
 * Attaches the header row of the comment list (author avatar, nickname, time, text, image grid and
 * the no-comments placeholder) to fields of InfoUserDetailHeadHolder, and sends avatar clicks to
 * the holder's onViewClick. It has no base binder, so bind and unbind cover only these six fields.
 * Every lookup is required, so a header layout missing one of the ids fails at bind time with the
 * quoted field description.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.widget.gridview.SocGridView;

public class InfoUserDetailActivity$InfoUserDetailHeadHolder$$ViewBinder<T extends InfoUserDetailActivity.InfoUserDetailHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iilu_user_icon, "field 'iilu_user_icon' and method 'onViewClick'");
    target.iilu_user_icon = (ImageView) finder.castView(view, R.id.iilu_user_icon, "field 'iilu_user_icon'");
    // The avatar is the only header view with a listener; the holder uses the click to open the
    // author's home page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iilu_nickname, "field 'iilu_nickname'");
    target.iilu_nickname = (TextView) finder.castView(view, R.id.iilu_nickname, "field 'iilu_nickname'");
    view = finder.findRequiredView(source, R.id.iilu_create_time, "field 'iilu_create_time'");
    target.iilu_create_time = (TextView) finder.castView(view, R.id.iilu_create_time, "field 'iilu_create_time'");
    view = finder.findRequiredView(source, R.id.iilu_content, "field 'iilu_content'");
    target.iilu_content = (TextView) finder.castView(view, R.id.iilu_content, "field 'iilu_content'");
    view = finder.findRequiredView(source, R.id.info_detail_image_grid, "field 'info_detail_image_grid'");
    target.info_detail_image_grid = (SocGridView) finder.castView(view, R.id.info_detail_image_grid, "field 'info_detail_image_grid'");
    // The no-comments placeholder sits in the header rather than the list, so getList can show or
    // hide it even when no comment rows are returned.
    view = finder.findRequiredView(source, R.id.empty_no_comment_layout, "field 'empty_no_comment_layout'");
    target.empty_no_comment_layout = (LinearLayout) finder.castView(view, R.id.empty_no_comment_layout, "field 'empty_no_comment_layout'");
  }

  @Override
  public void unbind(T target) {
    // All six header fields are cleared so the holder no longer points at the header views.
    target.iilu_user_icon = null;
    target.iilu_nickname = null;
    target.iilu_create_time = null;
    target.iilu_content = null;
    target.info_detail_image_grid = null;
    target.empty_no_comment_layout = null;
  }
}
