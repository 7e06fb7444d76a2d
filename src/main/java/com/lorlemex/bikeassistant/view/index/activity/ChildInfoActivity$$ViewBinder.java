/*
 * Wires ChildInfoActivity's views by id. Seven views go into the activity's fields: the three
 * labels, a sample label, and the age, sex and address values. Taps on the age, sex and address
 * rows all go to onViewClick, and unbind sets the same seven fields back to null.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.widget.textview.JustifyTextView;

public class ChildInfoActivity$$ViewBinder<T extends ChildInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks the id, so every listed id must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.aci_age_desc, "field 'aci_age_desc'");
    target.aci_age_desc = finder.castView(view, R.id.aci_age_desc, "field 'aci_age_desc'");
    view = finder.findRequiredView(source, R.id.aci_sex_desc, "field 'aci_sex_desc'");
    target.aci_sex_desc = finder.castView(view, R.id.aci_sex_desc, "field 'aci_sex_desc'");
    view = finder.findRequiredView(source, R.id.aci_address_desc, "field 'aci_address_desc'");
    target.aci_address_desc = finder.castView(view, R.id.aci_address_desc, "field 'aci_address_desc'");
    // aci_demo_desc is bound only as a field; the activity uses it as the reference it passes to
    // each label's setTitleWidth.
    view = finder.findRequiredView(source, R.id.aci_demo_desc, "field 'aci_demo_desc'");
    target.aci_demo_desc = finder.castView(view, R.id.aci_demo_desc, "field 'aci_demo_desc'");
    view = finder.findRequiredView(source, R.id.aci_age, "field 'aci_age'");
    target.aci_age = finder.castView(view, R.id.aci_age, "field 'aci_age'");
    view = finder.findRequiredView(source, R.id.aci_sex, "field 'aci_sex'");
    target.aci_sex = finder.castView(view, R.id.aci_sex, "field 'aci_sex'");
    view = finder.findRequiredView(source, R.id.aci_address, "field 'aci_address'");
    target.aci_address = finder.castView(view, R.id.aci_address, "field 'aci_address'");
    // The three rows share onViewClick, but each has its own debounced listener, and the tapped
    // row is passed through so the activity can switch on its id.
    view = finder.findRequiredView(source, R.id.aci_age_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aci_sex_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aci_address_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * The listeners are left on the row views; only the seven fields are cleared.
   */
  @Override
  public void unbind(T target) {
    target.aci_age_desc = null;
    target.aci_sex_desc = null;
    target.aci_address_desc = null;
    target.aci_demo_desc = null;
    target.aci_age = null;
    target.aci_sex = null;
    target.aci_address = null;
  }
}
