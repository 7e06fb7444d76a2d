/*
 * Binds the phone input of ModifyPhoneActivity: bind finds the view with id amp_phone in the
 * source, casts it to EditText and assigns it to the target's field, and unbind sets that field
 * back to null.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class ModifyPhoneActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.mine.activity.ModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.amp_phone, "field 'amp_phone'");
    target.amp_phone = (EditText) finder.castView(view, R.id.amp_phone, "field 'amp_phone'");
  }

  @Override
  public void unbind(T target) {
    target.amp_phone = null;
  }
}
