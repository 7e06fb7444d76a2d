/*
 * Wires the header of the reply list. It binds the avatar, nickname, time and content views into a
 * SecondCommentHolder. It also routes taps on hscl_convert_view to onParentComment, which opens a
 * reply to the parent comment. unbind clears the four view fields but leaves the click listener
 * attached to the view.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlemex.bikeassistant.R;

public class CommentListSecondActivity$SecondCommentHolder$$ViewBinder<T extends com.lorlemex.bikeassistant.view.moments.activity.CommentListSecondActivity.SecondCommentHolder>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.hscl_user_icon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.hscl_user_icon, "field 'hscl_user_icon'"), R.id.hscl_user_icon, "field 'hscl_user_icon'"));
    target.hscl_comment_nickname = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.hscl_comment_nickname, "field 'hscl_comment_nickname'"), R.id.hscl_comment_nickname, "field 'hscl_comment_nickname'"));
    target.hscl_comment_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.hscl_comment_time, "field 'hscl_comment_time'"), R.id.hscl_comment_time, "field 'hscl_comment_time'"));
    target.hscl_comment_content = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.hscl_comment_content, "field 'hscl_comment_content'"), R.id.hscl_comment_content, "field 'hscl_comment_content'"));
    // The tap target is looked up only to attach its listener and is not kept on the holder, so a
    // missing hscl_convert_view still fails binding.
    View view = (View)finder.findRequiredView(source, R.id.hscl_convert_view, "method 'onParentComment'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts after the first one, so a double tap opens only one reply dialog.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onParentComment();
      }
    });
  }

  public void unbind(T target)
  {
    // Nulling the views lets the holder outlive its layout without keeping the views alive.
    target.hscl_user_icon = null;
    target.hscl_comment_nickname = null;
    target.hscl_comment_time = null;
    target.hscl_comment_content = null;
  }
}
