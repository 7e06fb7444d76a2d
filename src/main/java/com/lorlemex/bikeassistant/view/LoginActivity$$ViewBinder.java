/*
 * Connects LoginActivity's six view fields to their layout views through ButterKnife and sends
 * clicks on three of them to onViewClick. bind looks up each id in source, casts the view to the
 * field's type, stores it, and puts a DebouncingOnClickListener on the send-code, agreement and
 * login views. unbind sets every field back to null, so the activity must not touch these fields
 * after it runs.
 */
package com.lorlemex.bikeassistant.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so the layout must contain all six
   * ids. The quoted text is used only to describe the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.al_phone, "field 'al_phone'");
    target.al_phone = finder.castView(view, R.id.al_phone, "field 'al_phone'");
    view = finder.findRequiredView(source, R.id.al_verification, "field 'al_verification'");
    target.al_verification = finder.castView(view, R.id.al_verification, "field 'al_verification'");
    view = finder.findRequiredView(source, R.id.al_get_verification, "field 'al_get_verification' and method 'onViewClick'");
    target.al_get_verification = finder.castView(view, R.id.al_get_verification, "field 'al_get_verification'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap calls
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.al_agreement, "field 'al_agreement' and method 'onViewClick'");
    target.al_agreement = finder.castView(view, R.id.al_agreement, "field 'al_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.al_agreement_layout, "field 'al_agreement_layout'");
    target.al_agreement_layout = finder.castView(view, R.id.al_agreement_layout, "field 'al_agreement_layout'");
    view = finder.findRequiredView(source, R.id.al_login, "field 'al_login' and method 'onViewClick'");
    target.al_login = finder.castView(view, R.id.al_login, "field 'al_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.al_phone = null;
    target.al_verification = null;
    target.al_get_verification = null;
    target.al_agreement = null;
    target.al_agreement_layout = null;
    target.al_login = null;
  }
}
