/*
 * Binds the image view of an InfoListImageGridAdapter.InfoImageGridHodler by its resource id in
 * bind, and sets it back to null in unbind so the holder releases it.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class InfoListImageGridAdapter$InfoImageGridHodler$$ViewBinder<T extends InfoListImageGridAdapter.InfoImageGridHodler> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    }

    public void unbind(T target) {
        target.image = null;
    }
}
