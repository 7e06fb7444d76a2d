/*
 * Fills the three view fields of an image cell holder by looking up each required id through the
 * ButterKnife Finder and casting it to the field's type, then sets all three back to null on
 * unbind.
 */
package com.lorlemex.bikeassistant.base.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.refresh.RefreshRecyclerView;

/**
 * Supplies the two view fields of BaseRecyclerActivity from the layout by required id lookup and
 * cast; unbind nulls them, which the activity's null checks on refreshRecyclerView depend on.
 */
public class BaseRecyclerActivity$$ViewBinder<T extends BaseRecyclerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.refresh_recyclerview_rela, "field 'refresh_recyclerview_rela'");
    target.refresh_recyclerview_rela = (RelativeLayout) finder.castView(view, R.id.refresh_recyclerview_rela, "field 'refresh_recyclerview_rela'");
    view = (View) finder.findRequiredView(source, R.id.refresh_recyclerview, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = (RefreshRecyclerView) finder.castView(view, R.id.refresh_recyclerview, "field 'refreshRecyclerView'");
  }

  /**
   * Fields are cleared in the same order they were bound; afterwards the activity's callbacks skip
   * work on the list widget.
   */
  @Override
  public void unbind(T target) {
    target.refresh_recyclerview_rela = null;
    target.refreshRecyclerView = null;
  }
}
