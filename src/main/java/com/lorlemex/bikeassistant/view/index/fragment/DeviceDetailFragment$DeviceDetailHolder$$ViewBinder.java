/*
 * Binds DeviceDetailHolder's five header views by id from the given source view and sends clicks
 * on the device switch to the holder's onViewClick. unbind clears those five fields again.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

/**
 * The type parameter lets the same binding work for DeviceDetailHolder and any subclass of it.
 */
public class DeviceDetailFragment$DeviceDetailHolder$$ViewBinder<T extends DeviceDetailFragment.DeviceDetailHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails binding when the id is absent from the layout. The text names the
        // field in that error.
        view = (View) finder.findRequiredView(source, R.id.fdd_device_name, "field 'fdd_device_name'");
        target.fdd_device_name = (TextView) finder.castView(view, R.id.fdd_device_name, "field 'fdd_device_name'");
        view = (View) finder.findRequiredView(source, R.id.fdd_device_status_img, "field 'fdd_device_status_img'");
        target.fdd_device_status_img = (ImageView) finder.castView(view, R.id.fdd_device_status_img, "field 'fdd_device_status_img'");
        view = (View) finder.findRequiredView(source, R.id.fdd_device_status_text, "field 'fdd_device_status_text'");
        target.fdd_device_status_text = (TextView) finder.castView(view, R.id.fdd_device_status_text, "field 'fdd_device_status_text'");
        view = (View) finder.findRequiredView(source, R.id.fdd_power_status_img, "field 'fdd_power_status_img'");
        target.fdd_power_status_img = (ImageView) finder.castView(view, R.id.fdd_power_status_img, "field 'fdd_power_status_img'");
        view = (View) finder.findRequiredView(source, R.id.fdd_power_status_text, "field 'fdd_power_status_text'");
        target.fdd_power_status_text = (TextView) finder.castView(view, R.id.fdd_power_status_text, "field 'fdd_power_status_text'");
        // The switch is not kept as a field. It only gets a listener, and
        // DebouncingOnClickListener suppresses rapid repeated clicks.
        view = (View) finder.findRequiredView(source, R.id.fdd_device_switch, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are nulled. The click listener stays attached to the switch.
        target.fdd_device_name = null;
        target.fdd_device_status_img = null;
        target.fdd_device_status_text = null;
        target.fdd_power_status_img = null;
        target.fdd_power_status_text = null;
    }
}
