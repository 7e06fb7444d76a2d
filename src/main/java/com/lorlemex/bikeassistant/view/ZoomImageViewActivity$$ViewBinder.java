/*
 * bind links ZoomImageViewActivity's pager and index label to their layout views, and unbind
 * clears both. The field mViewPager is found under the id HackyViewPager. findRequiredView fails
 * if either id is missing from the layout.
 */
package com.lorlemex.bikeassistant.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class ZoomImageViewActivity$$ViewBinder<T extends ZoomImageViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.HackyViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.HackyViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.image_index, "field 'image_index'");
    target.image_index = finder.castView(view, R.id.image_index, "field 'image_index'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.image_index = null;
  }
}
