/*
 * Wires a MainActivity's bottom tab bar and two of its tab buttons into the activity's fields, and
 * detaches them again. bind must run before those fields are used, and unbind drops the
 * references.
 */
package com.lorlemex.bikeassistant.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than handing back null, when the id is absent from the
    // source; the quoted field name goes into that failure's message.
    view = finder.findRequiredView(source, R.id.public_bottom_bar_layout, "field 'public_bottom_bar_layout'");
    target.public_bottom_bar_layout = finder.castView(view, R.id.public_bottom_bar_layout, "field 'public_bottom_bar_layout'");
    view = finder.findRequiredView(source, R.id.tab_index, "field 'tab_index'");
    target.tab_index = finder.castView(view, R.id.tab_index, "field 'tab_index'");
    view = finder.findRequiredView(source, R.id.tab_mine, "field 'tab_mine'");
    target.tab_mine = finder.castView(view, R.id.tab_mine, "field 'tab_mine'");
  }

  @Override
  public void unbind(T target) {
    target.public_bottom_bar_layout = null;
    target.tab_index = null;
    target.tab_mine = null;
  }
}
