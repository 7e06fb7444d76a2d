/*
 * Wires the five views of a HomePagePartInAdapter.SimpleViewHolder to the row layout by resource
 * id, and later clears them. bind must run before the holder's fields are read, and unbind drops
 * the view references afterwards.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class HomePagePartInAdapter$SimpleViewHolder$$ViewBinder<T extends HomePagePartInAdapter.SimpleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from source, so every
    // id here must exist in the item layout. castView then checks the found view against the
    // field's type.
    view = finder.findRequiredView(source, R.id.ihppi_source_content, "field 'ihppi_source_content'");
    target.ihppi_source_content = (TextView) finder.castView(view, R.id.ihppi_source_content, "field 'ihppi_source_content'");
    view = finder.findRequiredView(source, R.id.ihppi_source, "field 'ihppi_source'");
    target.ihppi_source = (TextView) finder.castView(view, R.id.ihppi_source, "field 'ihppi_source'");
    view = finder.findRequiredView(source, R.id.ihppi_user_icon, "field 'ihppi_user_icon'");
    target.ihppi_user_icon = (ImageView) finder.castView(view, R.id.ihppi_user_icon, "field 'ihppi_user_icon'");
    view = finder.findRequiredView(source, R.id.ihppi_nickname, "field 'ihppi_nickname'");
    target.ihppi_nickname = (TextView) finder.castView(view, R.id.ihppi_nickname, "field 'ihppi_nickname'");
    view = finder.findRequiredView(source, R.id.ihppi_user_content, "field 'ihppi_user_content'");
    target.ihppi_user_content = (TextView) finder.castView(view, R.id.ihppi_user_content, "field 'ihppi_user_content'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field means the holder no longer references the views; any later read of these
    // fields sees null.
    target.ihppi_source_content = null;
    target.ihppi_source = null;
    target.ihppi_user_icon = null;
    target.ihppi_nickname = null;
    target.ihppi_user_content = null;
  }
}
