/*
 * Binds LoadingActivity's pager field to its layout view and makes the skip view call onSkip. The
 * skip view has no field, so unbind clears only the pager reference.
 */
package com.lorlemex.bikeassistant.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class LoadingActivity$$ViewBinder<T extends LoadingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.al_loading, "field 'al_loading'");
    target.al_loading = finder.castView(view, R.id.al_loading, "field 'al_loading'");
    view = finder.findRequiredView(source, R.id.al_skip, "method 'onSkip'");
    // Debounced so a rapid second tap does not call onSkip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.al_loading = null;
  }
}
