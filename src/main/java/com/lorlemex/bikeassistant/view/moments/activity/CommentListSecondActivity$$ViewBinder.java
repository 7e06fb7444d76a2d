/*
 * Binds the activity's keyboard_layout view after the parent binder has bound the base list views.
 * On unbind it clears that reference after the parent clears its own.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity$$ViewBinder;
import com.lorlemex.bikeassistant.widget.keyboard.KeyboardLayout;

public class CommentListSecondActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.moments.activity.CommentListSecondActivity>
  extends BaseRecyclerActivity$$ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    // findRequiredView fails with an error naming keyboard_layout if the layout has no such id,
    // and castView fails if that view is not a KeyboardLayout.
    target.keyboard_layout = ((KeyboardLayout)finder.castView((View)finder.findRequiredView(source, R.id.keyboard_layout, "field 'keyboard_layout'"), R.id.keyboard_layout, "field 'keyboard_layout'"));
  }

  public void unbind(T target)
  {
    super.unbind(target);
    target.keyboard_layout = null;
  }
}
