/*
 * Binds OneKeyTraceActivity's three address and distance text views by id and routes clicks on the
 * relieve-trace button to onViewClick. DebouncingOnClickListener drops taps that arrive in quick
 * succession, so one press sends one request. Unbind nulls only the three text fields and leaves
 * the click listener on the view.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class OneKeyTraceActivity$$ViewBinder<T extends OneKeyTraceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.aokt_address, "field 'aokt_address'");
        target.aokt_address = (TextView) finder.castView(view, R.id.aokt_address, "field 'aokt_address'");
        view = finder.findRequiredView(source, R.id.aokt_sub_address, "field 'aokt_sub_address'");
        target.aokt_sub_address = (TextView) finder.castView(view, R.id.aokt_sub_address, "field 'aokt_sub_address'");
        view = finder.findRequiredView(source, R.id.aokt_distance, "field 'aokt_distance'");
        target.aokt_distance = (TextView) finder.castView(view, R.id.aokt_distance, "field 'aokt_distance'");
        // The description names the method because this view is looked up only to attach the click
        // listener and has no field.
        view = finder.findRequiredView(source, R.id.aokt_relieve_trace, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.aokt_address = null;
        target.aokt_sub_address = null;
        target.aokt_distance = null;
    }
}
