/*
 * Shows a RecyclerView list of comments using a single layout and holder. setView reads the
 * comment nested in each CommentListEntity's Item and fills in the avatar, nickname, time and
 * text. A tap on the avatar opens that commenter's home page.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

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
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;
import com.lorlemex.bikeassistant.view.info.entity.CommentListEntity;

/**
 * 二级评论列表adapter
 */
public class SecondCommentsAdapter extends BaseRecyclerAdapter<CommentListEntity> {

    public SecondCommentsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_info_comments_second;
    }

    @Override
    protected RecyclerViewHolder getHolder(View v) {
        return new InfoCommentsHolder(v);
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, int position, final CommentListEntity data) {
        InfoCommentsHolder holder = (InfoCommentsHolder) viewHolder;
        // Every shown field comes from the nested Item, not from the CommentListEntity itself.
        CommentEntity stairComment = data.Item;

        // user's header
        GlideUtil.displayCircleHeader(holder.iic_user_icon, stairComment.UserHeadImage);

        holder.info_comment_nickname.setText(stairComment.UserNickname);
        // CreateTime is shown as month and day only, with the same pattern as the news dates in
        // InfoCommonAdapter.
        holder.info_comment_time.setText(TimeConverterUtil.defaultUtc2Local(stairComment.CreateTime, "MM月dd日"));
        holder.info_comment_content.setText(stairComment.Content);

        // 点击头像跳转用户主页
        holder.iic_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads data.Item when tapped; data is the final entity passed to this call, so
                // each avatar opens the user of its own row.
                ActivityUtil.skipUserHomePager(context, data.Item.UserId);

            }
        });
    }


    @Override
    public boolean isSetRippleBg() {
        return false;
    }

    /**
     * 评论的holder
     */
    class InfoCommentsHolder extends RecyclerViewHolder {

        @Bind(R.id.iic_user_icon)
        ImageView iic_user_icon;
        @Bind(R.id.info_comment_nickname)
        TextView info_comment_nickname;
        @Bind(R.id.info_comment_time)
        TextView info_comment_time;
        @Bind(R.id.info_comment_content)
        TextView info_comment_content;

        public InfoCommentsHolder(View view) {
            super(view);

        }
    }


}
