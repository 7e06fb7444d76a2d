/*
 * ButterKnife view binder for MomentsFragment. bind runs the base recycler-fragment binding first,
 * then finds the required refresh_recyclerview_rela view and assigns it to the fragment. unbind
 * clears that field after the base unbind.
 */
package com.lorlemex.bikeassistant.view.moments;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.fragment.BaseRecyclerFragment$$ViewBinder;

public class MomentsFragment$$ViewBinder<T extends MomentsFragment> extends BaseRecyclerFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.refresh_recyclerview_rela, "field 'refresh_recyclerview_rela'");
    target.refresh_recyclerview_rela = finder.castView(view, R.id.refresh_recyclerview_rela, "field 'refresh_recyclerview_rela'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.refresh_recyclerview_rela = null;
  }
}
