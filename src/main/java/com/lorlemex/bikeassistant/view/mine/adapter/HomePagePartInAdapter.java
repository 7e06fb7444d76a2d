/*
 * Turns a list of PartInReplyEntity items into RecyclerView rows. The base adapter inflates
 * item_home_page_part_in, getHolder wraps each row in a SimpleViewHolder whose views are bound by
 * id, and setView fills them from one entity per position. The entity's Comment supplies the
 * avatar, the replier's nickname, the reply text and the target nickname, while the entity's own
 * Content is shown as the quoted source text.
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
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.mine.entity.PartInReplyEntity;

/**
 * 个人中心:互动/别人对我的回复
 */
public class HomePagePartInAdapter extends BaseRecyclerAdapter<PartInReplyEntity> {

    //----------------------------------------<inheritDoc>------------------------------------------------------------------------------------//
    public HomePagePartInAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_home_page_part_in;
    }

    @Override
    protected RecyclerViewHolder getHolder(View itemView) {
        return new SimpleViewHolder(itemView);
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, int position, PartInReplyEntity data) {
        // The cast holds because getHolder here always creates a SimpleViewHolder. data.Comment is
        // dereferenced without a check, so every item must carry a Comment.
        SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
        // 用户头像
        GlideUtil.displayCircleHeader(holder.ihppi_user_icon, data.Comment.UserHeadImage);
        // When NullUtil.isNotNull rejects Content, a fixed placeholder is shown instead, so a
        // recycled row never keeps an earlier item's text.
        if (NullUtil.isNotNull(data.Content)) {
            holder.ihppi_source_content.setText(data.Content);
        } else {
            holder.ihppi_source_content.setText("TA的发表…");
        }
        // For a TargetNickname of rider the label reads By rider; a null nickname formats as By
        // null.
        holder.ihppi_source.setText(String.format("By %s", data.Comment.TargetNickname));
        holder.ihppi_nickname.setText(data.Comment.UserNickname);
        holder.ihppi_user_content.setText(data.Comment.Content);
    }

    @Override
    public boolean isSetRippleBg() {
        return false;
    }

    //----------------------------------------</inheritDoc>-----------------------------------------------------------------------------------//

    //----------------------------------------<SimpleViewHolder>--------------------------------------------------------------------------------//
    public class SimpleViewHolder extends RecyclerViewHolder {
        @Bind(R.id.ihppi_source_content)
        TextView ihppi_source_content;
        @Bind(R.id.ihppi_source)
        TextView ihppi_source;
        @Bind(R.id.ihppi_user_icon)
        ImageView ihppi_user_icon;
        @Bind(R.id.ihppi_nickname)
        TextView ihppi_nickname;
        @Bind(R.id.ihppi_user_content)
        TextView ihppi_user_content;

        public SimpleViewHolder(View itemView) {
            super(itemView);
        }

    }
    //----------------------------------------</SimpleViewHolder>--------------------------------------------------------------------------------//
}
