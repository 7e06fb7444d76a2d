/*
 * Fills the three view fields of a store list holder from its row view, and clears them again on
 * unbind.
 */
package com.lorlemex.bikeassistant.view.store.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class StorePageAdapter$StorePageHolder$$ViewBinder<T extends StorePageAdapter.StorePageHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each id with findRequiredView, which throws if the row layout lacks that id.
     * castView then assigns the view to a field typed CardView, ImageView or TextView.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imsl_layout, "field 'imsl_layout'");
        target.imsl_layout = finder.castView(view, R.id.imsl_layout, "field 'imsl_layout'");
        view = finder.findRequiredView(source, R.id.imsl_img, "field 'imsl_img'");
        target.imsl_img = finder.castView(view, R.id.imsl_img, "field 'imsl_img'");
        view = finder.findRequiredView(source, R.id.imsl_text, "field 'imsl_text'");
        target.imsl_text = finder.castView(view, R.id.imsl_text, "field 'imsl_text'");
    }

    /**
     * Drops all three view references so the holder no longer keeps the row's views.
     */
    @Override
    public void unbind(T target) {
        target.imsl_layout = null;
        target.imsl_img = null;
        target.imsl_text = null;
    }
}
