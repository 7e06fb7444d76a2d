/*
 * Binds the nickname input of ModifyNicknameActivity: bind finds the view with id amn_nickname in
 * the source, casts it to EditText and assigns it to the target's field, and unbind sets that
 * field back to null.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class ModifyNicknameActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.mine.activity.ModifyNicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.amn_nickname, "field 'amn_nickname'");
    target.amn_nickname = (EditText) finder.castView(view, R.id.amn_nickname, "field 'amn_nickname'");
  }

  @Override
  public void unbind(T target) {
    target.amn_nickname = null;
  }
}
