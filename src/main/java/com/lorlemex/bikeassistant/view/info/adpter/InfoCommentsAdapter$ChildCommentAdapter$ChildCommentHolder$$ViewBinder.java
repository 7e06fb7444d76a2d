/*
 * Connects a ChildCommentHolder to its reply row. bind finds the iccl_content text view and the
 * iccl_convert_layout container in source and stores them in the holder, and unbind clears both
 * fields; ChildCommentAdapter.setView reads them after bind has run.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlemex.bikeassistant.R;

public class InfoCommentsAdapter$ChildCommentAdapter$ChildCommentHolder$$ViewBinder<T extends com.lorlemex.bikeassistant.view.info.adpter.InfoCommentsAdapter.ChildCommentAdapter.ChildCommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source, and castView fails if the view has
    // another type; the quoted field name is what the error reports.
    view = finder.findRequiredView(source, R.id.iccl_content, "field 'iccl_content'");
    target.iccl_content = (TextView) finder.castView(view, R.id.iccl_content, "field 'iccl_content'");
    view = finder.findRequiredView(source, R.id.iccl_convert_layout, "field 'iccl_convert_layout'");
    target.iccl_convert_layout = (LinearLayout) finder.castView(view, R.id.iccl_convert_layout, "field 'iccl_convert_layout'");
  }

  @Override
  public void unbind(T target) {
    target.iccl_content = null;
    target.iccl_convert_layout = null;
  }
}
