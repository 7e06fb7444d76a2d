/*
 * Binds and clears the single store-name TextView of a StoresListAdapter.StoresListHolder. bind
 * fails through findRequiredView if isl_store_name is missing from the row, and unbind nulls the
 * field.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class StoresListAdapter$StoresListHolder$$ViewBinder<T extends StoresListAdapter.StoresListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.isl_store_name, "field 'isl_store_name'");
    target.isl_store_name = (TextView) finder.castView(view, R.id.isl_store_name, "field 'isl_store_name'");
  }

  @Override
  public void unbind(T target) {
    target.isl_store_name = null;
  }
}
