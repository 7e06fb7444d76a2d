/*
 * bind links a gallery page holder's PhotoView and LoadingCircleView to the views found in the
 * page view passed as source, and unbind sets both to null. The page layout must therefore contain
 * both the photoView and loading_circle_view ids.
 */
package com.lorlemex.bikeassistant.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class ZoomImageViewActivity$SamplePagerAdapter$ZoomImageViewHolder$$ViewBinder<T extends ZoomImageViewActivity.SamplePagerAdapter.ZoomImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_circle_view, "field 'loading_circle_view'");
    target.loading_circle_view = finder.castView(view, R.id.loading_circle_view, "field 'loading_circle_view'");
    view = finder.findRequiredView(source, R.id.photoView, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.photoView, "field 'photoView'");
  }

  @Override public void unbind(T target) {
    target.loading_circle_view = null;
    target.photoView = null;
  }
}
