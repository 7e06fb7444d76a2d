/*
 * ButterKnife binder for InfoFragment. bind first lets the BaseRecyclerFragment binder set its
 * views, then finds the two required views in source and casts them into the fragment's fields;
 * unbind clears them after the parent has cleared its own. findRequiredView reports the given
 * field description when an id is missing from the layout.
 */
package com.lorlemex.bikeassistant.view.info;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.fragment.BaseRecyclerFragment$$ViewBinder;

public class InfoFragment$$ViewBinder<T extends InfoFragment> extends BaseRecyclerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.refresh_recyclerview_rela, "field 'refresh_recyclerview_rela'");
    target.refresh_recyclerview_rela = finder.castView(view, R.id.refresh_recyclerview_rela, "field 'refresh_recyclerview_rela'");
    view = finder.findRequiredView(source, R.id.ptl_title, "field 'ptl_title'");
    target.ptl_title = finder.castView(view, R.id.ptl_title, "field 'ptl_title'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.refresh_recyclerview_rela = null;
    target.ptl_title = null;
  }
}
