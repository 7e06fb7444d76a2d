/*
 * Fills the seven header fields of the news detail head holder from the given source and sets them
 * back to null on unbind. The class has no parent binding and no click handlers. Each view is
 * found by id, cast to the field's type and stored, and a missing id makes findRequiredView fail
 * with the quoted field description.
 */
package com.lorlemex.bikeassistant.view.info.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class InfoNewsDetailActivity$InfoNewsDetailHeadHolder$$ViewBinder<T extends com.lorlemex.bikeassistant.view.info.activity.InfoNewsDetailActivity.InfoNewsDetailHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.hind_title, "field 'hind_title'");
    target.hind_title = finder.castView(view, R.id.hind_title, "field 'hind_title'");
    view = finder.findRequiredView(source, R.id.hind_primary_content, "field 'hind_primary_content'");
    target.hind_primary_content = finder.castView(view, R.id.hind_primary_content, "field 'hind_primary_content'");
    view = finder.findRequiredView(source, R.id.hind_source, "field 'hind_source'");
    target.hind_source = finder.castView(view, R.id.hind_source, "field 'hind_source'");
    view = finder.findRequiredView(source, R.id.hind_date, "field 'hind_date'");
    target.hind_date = finder.castView(view, R.id.hind_date, "field 'hind_date'");
    view = finder.findRequiredView(source, R.id.hind_content, "field 'hind_content'");
    target.hind_content = finder.castView(view, R.id.hind_content, "field 'hind_content'");
    view = finder.findRequiredView(source, R.id.news_divider, "field 'news_divider'");
    target.news_divider = finder.castView(view, R.id.news_divider, "field 'news_divider'");
    // The no-comment layout is bound inside the header so the activity can switch this placeholder
    // on and off each time it loads the list.
    view = finder.findRequiredView(source, R.id.empty_no_comment_layout, "field 'empty_no_comment_layout'");
    target.empty_no_comment_layout = finder.castView(view, R.id.empty_no_comment_layout, "field 'empty_no_comment_layout'");
  }

  /**
   * These are the same seven fields bind set, so the holder keeps no view references once it is
   * unbound.
   */
  @Override public void unbind(T target) {

    target.hind_title = null;
    target.hind_primary_content = null;
    target.hind_source = null;
    target.hind_date = null;
    target.hind_content = null;
    target.news_divider = null;
    target.empty_no_comment_layout = null;
  }
}
