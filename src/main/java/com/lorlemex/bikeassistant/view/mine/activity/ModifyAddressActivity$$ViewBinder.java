/*
 * Binds the address EditText to ModifyAddressActivity's ama_address field, failing with the quoted
 * description if the id is absent, and nulls the field on unbind.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class ModifyAddressActivity$$ViewBinder<T extends ModifyAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ama_address, "field 'ama_address'");
    target.ama_address = finder.castView(view, R.id.ama_address, "field 'ama_address'");
  }

  @Override
  public void unbind(T target) {
    target.ama_address = null;
  }
}
