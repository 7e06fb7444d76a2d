/*
 * Attaches a debounced click listener to each of five settings rows found in the source view. All
 * five forward to DeviceSettingFragment's single onViewClick, which tells them apart by view id.
 * No fields are bound, so unbind has nothing to clear.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class DeviceSettingFragment$$ViewBinder<T extends DeviceSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for each lookup, since no view is kept afterwards.
        View view;
        // A missing row id fails the whole bind, and the text names the target method in that
        // error.
        view = (View) finder.findRequiredView(source, R.id.fds_warning_mode, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fds_child_info, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fds_hardware_explain, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fds_restore_setting, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fds_unbind, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    /**
     * Left empty because bind assigns no fields on the target.
     */
    @Override
    public void unbind(T target) {
    }
}
