/*
 * Base holder that binds the annotated view fields of its concrete subclass to the row view as
 * soon as it is constructed.
 */
package com.lorlemex.bikeassistant.base.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * RecyclerView的ViewHolder，子类的@Bind字段在此绑定
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        // Runs during the subclass's super call, so bound fields are usable in the rest of its
        // constructor; a field initializer in the subclass would run afterwards and overwrite the
        // binding.
        ButterKnife.bind(this, itemView);
    }
}
