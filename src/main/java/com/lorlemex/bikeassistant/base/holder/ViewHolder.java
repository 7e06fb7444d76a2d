/*
 * Base holder whose constructor binds the annotated view fields of its subclass from the given
 * view through ButterKnife.
 */
package com.lorlemex.bikeassistant.base.holder;

import android.view.View;

import butterknife.ButterKnife;

/**
 * ViewHolder
 */
public class ViewHolder {
    public ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
