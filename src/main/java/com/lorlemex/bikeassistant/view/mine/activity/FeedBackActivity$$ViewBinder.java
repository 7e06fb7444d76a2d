/*
 * Connects a FeedBackActivity to its layout through ButterKnife. bind looks up five views by id,
 * casts each one into the matching target field, and sends clicks on the submit view to
 * onViewClick. unbind clears the same fields.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class FeedBackActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.mine.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, so a layout
    // without any of these views fails here during binding.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.af_img_count, "field 'af_img_count'");
    target.af_img_count = finder.castView(view, R.id.af_img_count, "field 'af_img_count'");
    view = finder.findRequiredView(source, R.id.af_text_count, "field 'af_text_count'");
    target.af_text_count = finder.castView(view, R.id.af_text_count, "field 'af_text_count'");
    view = finder.findRequiredView(source, R.id.af_content, "field 'af_content'");
    target.af_content = finder.castView(view, R.id.af_content, "field 'af_content'");
    view = finder.findRequiredView(source, R.id.af_commit, "field 'af_commit' and method 'onViewClick'");
    target.af_commit = finder.castView(view, R.id.af_commit, "field 'af_commit'");
    // The debouncing listener drops a repeat click that comes in before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field means the target no longer holds references to the views after
    // unbinding.
    target.recycler_view = null;
    target.af_img_count = null;
    target.af_text_count = null;
    target.af_content = null;
    target.af_commit = null;
  }
}
