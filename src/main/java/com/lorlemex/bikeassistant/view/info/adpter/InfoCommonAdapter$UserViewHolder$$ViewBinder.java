/*
 * Binds the one card view of an InfoCommonAdapter.UserViewHolder by its resource id in bind, and
 * clears that field to null in unbind.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class InfoCommonAdapter$UserViewHolder$$ViewBinder<T extends InfoCommonAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // The lookup is required, so the user layout must contain this id.
        target.item_info_list_user = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.item_info_list_user, "field 'item_info_list_user'"), R.id.item_info_list_user, "field 'item_info_list_user'");
    }

    public void unbind(T target) {
        target.item_info_list_user = null;
    }
}
