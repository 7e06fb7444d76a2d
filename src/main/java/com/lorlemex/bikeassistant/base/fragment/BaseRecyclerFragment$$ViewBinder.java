/*
 * Connects the two view fields of BaseRecyclerFragment to views in the fragment's layout through
 * ButterKnife, and drops those references again on unbind.
 */
package com.lorlemex.bikeassistant.base.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.refresh.RefreshRecyclerView;

public class BaseRecyclerFragment$$ViewBinder<T extends BaseRecyclerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout must contain both ids; castView then checks that the found view fits the field's
    // type.
    view = (View) finder.findRequiredView(source, R.id.refresh_recyclerview_rela, "field 'refresh_recyclerview_rela'");
    target.refresh_recyclerview_rela = (RelativeLayout) finder.castView(view, R.id.refresh_recyclerview_rela, "field 'refresh_recyclerview_rela'");
    view = (View) finder.findRequiredView(source, R.id.refresh_recyclerview, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = (RefreshRecyclerView) finder.castView(view, R.id.refresh_recyclerview, "field 'refreshRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After these assignments any fragment code that still runs must check the fields for null
    // before using them.
    target.refresh_recyclerview_rela = null;
    target.refreshRecyclerView = null;
  }
}
