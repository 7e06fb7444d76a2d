/*
 * Binds the scan progress bar of IndexAddDeviceActivity after the base recycler binder has bound
 * its own views. Unbind nulls the field after the base binder has released its views.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity$$ViewBinder;

public class IndexAddDeviceActivity$$ViewBinder<T extends IndexAddDeviceActivity>
        extends BaseRecyclerActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description when the layout lacks this id.
        view = (View) finder.findRequiredView(source, R.id.add_scan_progress, "field 'add_scan_progress'");
        target.add_scan_progress = (ProgressBar) finder.castView(view, R.id.add_scan_progress, "field 'add_scan_progress'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.add_scan_progress = null;

    }
}
