/*
 * Connects the real-name screen's layout to RealNameVerifyActivity: bind looks up five views by
 * resource id, stores each in the matching activity field, and routes clicks on the agreement and
 * submit views to onViewClick. unbind nulls the same five fields. Every lookup is required, so a
 * layout that lacks any of these ids fails during bind, and the quoted description names the
 * missing field.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class RealNameVerifyActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.mine.activity.RealNameVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.arnv_real_name, "field 'arnv_real_name'");
    target.arnv_real_name = finder.castView(view, R.id.arnv_real_name, "field 'arnv_real_name'");
    view = finder.findRequiredView(source, R.id.arnv_is_verify, "field 'arnv_is_verify'");
    target.arnv_is_verify = finder.castView(view, R.id.arnv_is_verify, "field 'arnv_is_verify'");
    view = finder.findRequiredView(source, R.id.arnv_id_card, "field 'arnv_id_card'");
    target.arnv_id_card = finder.castView(view, R.id.arnv_id_card, "field 'arnv_id_card'");
    // The agreement view is both stored in a field and given a click listener, which is why its
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.arnv_agreement, "field 'arnv_agreement' and method 'onViewClick'");
    target.arnv_agreement = finder.castView(view, R.id.arnv_agreement, "field 'arnv_agreement'");
    // Clicks pass through a debouncing listener, so a burst of rapid taps is collapsed before it
    // reaches onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arnv_commit, "field 'arnv_commit' and method 'onViewClick'");
    target.arnv_commit = finder.castView(view, R.id.arnv_commit, "field 'arnv_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.arnv_real_name = null;
    target.arnv_is_verify = null;
    target.arnv_id_card = null;
    target.arnv_agreement = null;
    target.arnv_commit = null;
  }
}
