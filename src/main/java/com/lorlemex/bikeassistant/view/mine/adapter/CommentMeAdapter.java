/*
 * Shows each reply to the user as a list row. The avatar, nickname, date and text all come from
 * the entry's nested Comment, and tapping the avatar opens the commenter's home page. There are no
 * click actions beyond that, and no state is kept outside the base adapter.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.mine.entity.PartInReplyEntity;

public class CommentMeAdapter extends BaseRecyclerAdapter<PartInReplyEntity> {

    public CommentMeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_comment_me;
    }

    @Override
    protected RecyclerViewHolder getHolder(View itemView) {
        return new CommentMeHolder(itemView);
    }

    /**
     * Every field is read through data.Comment, so each PartInReplyEntity bound here must carry a
     * non-null Comment.
     */
    @Override
    protected void setView(RecyclerViewHolder holder, int position, final PartInReplyEntity data) {
        CommentMeHolder commentMeHolder = (CommentMeHolder) holder;

        GlideUtil.displayCircleHeader(commentMeHolder.icm_icon, data.Comment.UserHeadImage);

        commentMeHolder.icm_nickname.setText(data.Comment.UserNickname);

        // The UpdateTime is converted from UTC to local time and formatted with the pattern
        // "MM月dd日", which keeps only the month and the day.
        commentMeHolder.icm_time.setText(TimeConverterUtil.defaultUtc2Local(data.Comment.UpdateTime, "MM月dd日"));

        commentMeHolder.icm_content.setText(data.Comment.Content);

        // The listener is set again on every bind, so a recycled row opens the user of the comment
        // it currently shows.
        commentMeHolder.icm_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.skipUserHomePager(context, data.Comment.UserId);
            }
        });
    }

    public class CommentMeHolder extends RecyclerViewHolder {
        @Bind(R.id.icm_icon)
        ImageView icm_icon;
        @Bind(R.id.icm_nickname)
        TextView icm_nickname;
        @Bind(R.id.icm_time)
        TextView icm_time;
        @Bind(R.id.icm_content)
        TextView icm_content;

        public CommentMeHolder(View itemView) {
            super(itemView);
        }
    }
}
