/*
 * Binds the one flm_look_more text view of a LookMoreCommentHolder, the footer row
 * InfoCommentsAdapter uses for item type -1, and unbind clears it; a layout without that id makes
 * findRequiredView fail.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class InfoCommentsAdapter$LookMoreCommentHolder$$ViewBinder<T extends com.lorlemex.bikeassistant.view.info.adpter.InfoCommentsAdapter.LookMoreCommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flm_look_more, "field 'flm_look_more'");
    target.flm_look_more = (TextView) finder.castView(view, R.id.flm_look_more, "field 'flm_look_more'");
  }

  @Override
  public void unbind(T target) {
    target.flm_look_more = null;
  }
}
