/*
 * Fills ModifySexActivity's radio group and both buttons. initView and onRightMenuClick read these
 * fields, so binding must happen before them. findRequiredView fails at bind time when an id is
 * missing, instead of leaving a null field to fail later.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

/**
 * Looks up the required ams_sex_group, ams_male and ams_female views by id and casts them; unbind
 * nulls them to drop the references.
 */
public class ModifySexActivity$$ViewBinder<T extends com.lorlemex.bikeassistant.view.mine.activity.ModifySexActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView does the typed cast and names the field in its error if the view has a different
    // type.
    view = (View) finder.findRequiredView(source, R.id.ams_sex_group, "field 'ams_sex_group'");
    target.ams_sex_group = (RadioGroup) finder.castView(view, R.id.ams_sex_group, "field 'ams_sex_group'");
    view = (View) finder.findRequiredView(source, R.id.ams_male, "field 'ams_male'");
    target.ams_male = (RadioButton) finder.castView(view, R.id.ams_male, "field 'ams_male'");
    view = (View) finder.findRequiredView(source, R.id.ams_female, "field 'ams_female'");
    target.ams_female = (RadioButton) finder.castView(view, R.id.ams_female, "field 'ams_female'");
  }

  @Override
  public void unbind(T target) {
    // Only field references are released here. The checked-change listener is attached by the
    // activity itself, not by this binder.
    target.ams_sex_group = null;
    target.ams_male = null;
    target.ams_female = null;
  }
}
