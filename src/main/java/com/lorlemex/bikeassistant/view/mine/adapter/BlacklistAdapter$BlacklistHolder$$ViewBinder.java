/*
 * Binds the three view fields of a blacklist row holder from the row's view tree and clears them
 * again. Each id is looked up as required, so a row layout that lacks one of them fails as soon as
 * it is bound.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class BlacklistAdapter$BlacklistHolder$$ViewBinder<T extends BlacklistAdapter.BlacklistHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_head_img, "field 'ib_head_img'");
    target.ib_head_img = finder.castView(view, R.id.ib_head_img, "field 'ib_head_img'");
    view = finder.findRequiredView(source, R.id.ib_name, "field 'ib_name'");
    target.ib_name = finder.castView(view, R.id.ib_name, "field 'ib_name'");
    view = finder.findRequiredView(source, R.id.ib_remove, "field 'ib_remove'");
    target.ib_remove = finder.castView(view, R.id.ib_remove, "field 'ib_remove'");
  }

  /**
   * Sets every bound field back to null, so the holder no longer refers to the views of the row it
   * was bound to.
   */
  @Override public void unbind(T target) {
    target.ib_head_img = null;
    target.ib_name = null;
    target.ib_remove = null;
  }
}
