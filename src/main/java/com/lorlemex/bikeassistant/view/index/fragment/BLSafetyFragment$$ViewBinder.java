/*
 * Connects BLSafetyFragment's views to its fields and its click handler. bind looks up six views
 * by id and stores four of them in the fragment's fields. It gives four clickable views listeners
 * that all call onViewClick, which then branches on the view id. unbind clears the stored fields
 * so the fragment drops its view references.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class BLSafetyFragment$$ViewBinder<T extends BLSafetyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the given description, when the layout lacks this id, so the
    // ids here must stay in step with the layout.
    view = finder.findRequiredView(source, R.id.fbs_continue, "field 'fbs_continue' and method 'onViewClick'");
    target.fbs_continue = finder.castView(view, R.id.fbs_continue, "field 'fbs_continue'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fbs_relieve, "field 'fbs_relieve' and method 'onViewClick'");
    target.fbs_relieve = finder.castView(view, R.id.fbs_relieve, "field 'fbs_relieve'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fbs_default_layout, "field 'fbs_default_layout'");
    target.fbs_default_layout = finder.castView(view, R.id.fbs_default_layout, "field 'fbs_default_layout'");
    view = finder.findRequiredView(source, R.id.fbs_continue_layout, "field 'fbs_continue_layout'");
    target.fbs_continue_layout = finder.castView(view, R.id.fbs_continue_layout, "field 'fbs_continue_layout'");
    // The lock and trace views get only a listener and no field holds them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.fbs_temporary_lock_bike, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fbs_one_key_trace, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.fbs_continue = null;
    target.fbs_relieve = null;
    target.fbs_default_layout = null;
    target.fbs_continue_layout = null;
  }
}
