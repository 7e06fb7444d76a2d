/*
 * Binds the age input of ModifyAgeActivity: bind finds the view with id ama_age in the source,
 * casts it to EditText and stores it on the target, and unbind sets that field back to null.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class ModifyAgeActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.mine.activity.ModifyAgeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ama_age, "field 'ama_age'");
    target.ama_age = (EditText) finder.castView(view, R.id.ama_age, "field 'ama_age'");
  }

  @Override
  public void unbind(T target) {
    target.ama_age = null;
  }
}
