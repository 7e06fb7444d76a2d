/*
 * Binds the single text view of an operation-dialog row into its holder and releases it on unbind.
 */
package com.lorlemex.bikeassistant.widget.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class MyOperationDialogAdapter$OperationHolder$$ViewBinder<T extends MyOperationDialogAdapter.OperationHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Throws if the row layout has no view with this id.
        view = finder.findRequiredView(source, R.id.textview, "field 'textview'");
        target.textview = finder.castView(view, R.id.textview, "field 'textview'");
    }

    @Override
    public void unbind(T target) {
        target.textview = null;
    }
}
