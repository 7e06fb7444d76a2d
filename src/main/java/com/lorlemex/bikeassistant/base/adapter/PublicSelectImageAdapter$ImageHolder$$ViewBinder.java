package com.lorlemex.bikeassistant.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

/**
 * This binds the tile root, image and delete icon of each ImageHolder. All three are required, and
 * a missing id or wrong view type fails at bind time.
 */
public class PublicSelectImageAdapter$ImageHolder$$ViewBinder<T extends PublicSelectImageAdapter.ImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.public_img_layout, "field 'public_img_layout'");
    target.public_img_layout = (RelativeLayout) finder.castView(view, R.id.public_img_layout, "field 'public_img_layout'");
    view = (View) finder.findRequiredView(source, R.id.pil_img, "field 'pil_img'");
    target.pil_img = (ImageView) finder.castView(view, R.id.pil_img, "field 'pil_img'");
    view = (View) finder.findRequiredView(source, R.id.pil_delete, "field 'pil_delete'");
    target.pil_delete = (ImageView) finder.castView(view, R.id.pil_delete, "field 'pil_delete'");
  }

  /**
   * Unbinding clears all three view references held by the holder.
   */
  @Override
  public void unbind(T target) {
    target.public_img_layout = null;
    target.pil_img = null;
    target.pil_delete = null;
  }
}
