/*
 * Binds the edit-title holder's only field, the EditText dert_title, from the given source view;
 * it fails if the id is missing or is not an EditText, and clears the field on unbind.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class RidingFinishDetailActivity$EditTitleViewHolder$$ViewBinder<T extends com.lorlemex.bikeassistant.view.index.activity.RidingFinishDetailActivity.EditTitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dert_title, "field 'dert_title'");
    target.dert_title = finder.<EditText>castView(view, R.id.dert_title, "field 'dert_title'");
  }

  @Override
  public void unbind(T target) {
    target.dert_title = null;
  }
}
