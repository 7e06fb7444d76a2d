/*
 * Shows top-level comments in a RecyclerView, each with an optional nested list of replies, plus a
 * footer row that opens the full comment list. The item type drives the flow: getItemViewType
 * stores each entry's ItemType in currentItemType, and getContentViewId and getHolder then read
 * that field to pick the layout and the holder, so they depend on running right after it for the
 * same row. setView fills the chosen holder. For comments with replies it builds a
 * ChildCommentAdapter, whose dialogs report reply and delete requests, along with the parent and
 * child positions, through the shared commentCallback.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.callback.SCallBackComments;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.HtmlUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;
import com.lorlemex.bikeassistant.view.info.entity.CommentListEntity;
import com.lorlemex.bikeassistant.view.info.entity.ReplayCommentEntity;
import com.lorlemex.bikeassistant.widget.dialog.MyOperationDialog;
import com.lorlemex.bikeassistant.widget.dialog.listener.OperationDialogClickListener;

public class InfoCommentsAdapter extends BaseRecyclerAdapter<CommentListEntity> {

    /**
     * Receives the position, delete and reply events from every ChildCommentAdapter this adapter
     * creates; it is assigned only in the constructor.
     */
    private SCallBackComments<ReplayCommentEntity> commentCallback;

    public InfoCommentsAdapter(Context context, SCallBackComments<ReplayCommentEntity> commentCallback) {
        super(context);
        this.commentCallback = commentCallback;

        // Option labels for MyOperationDialog: index 0 is the action (reply or delete) and index 1
        // is cancel, which is why the dialog listeners below act only on position 0.
        replay = new String[]{context.getString(R.string.reply), context.getString(R.string.cancel)};
        delete = new String[]{context.getString(R.string.delete), context.getString(R.string.cancel)};
    }

    private String[] replay, delete;

    private int currentItemType;
    /**
     * rootId and targetType are used only by the footer's click handler, so they must be set
     * before a footer row is clicked; until then rootId is null and targetType is 0.
     */
    private String rootId;
    private int targetType;

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list report type 0 and leave currentItemType unchanged; in-range
        // positions return the entry's ItemType, for example -1 for a footer entry.
        int result = 0;
        if (position >= 0 && getList().size() > position) {
            currentItemType = getListItem(position).ItemType;
            result = currentItemType;
        }
        return result;
    }

    @Override
    public int getContentViewId() {
        int layoutId = R.layout.item_info_comments;
        // Only -1 maps to foot_look_more; 0 and every other type fall back to item_info_comments.
        switch (currentItemType) {
            case -1:
                layoutId = R.layout.foot_look_more;
                break;
        }
        return layoutId;
    }

    @Override
    protected RecyclerViewHolder getHolder(View itemView) {
        RecyclerViewHolder recyclerViewHolder;
        // Matches getContentViewId case by case: -1 gets a LookMoreCommentHolder and everything
        // else an InfoCommentsHolder, so the holder fits the inflated layout.
        switch (currentItemType) {
            case 0:
                recyclerViewHolder = new InfoCommentsHolder(itemView);
                break;
            case -1:
                recyclerViewHolder = new LookMoreCommentHolder(itemView);
                break;
            default:
                recyclerViewHolder = new InfoCommentsHolder(itemView);
                break;
        }
        return recyclerViewHolder;
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, final int position, final CommentListEntity data) {
        // Calls getItemViewType again instead of using the stored field, which also refreshes
        // currentItemType for this position.
        switch (getItemViewType(position)) {
            case 0:
                final InfoCommentsHolder holder = (InfoCommentsHolder) viewHolder;
                final CommentEntity stairComment = data.Item;
                GlideUtil.displayCircleHeader(holder.iic_user_icon, stairComment.UserHeadImage);
                holder.info_comment_nickname.setText(stairComment.UserNickname);
                // CreateTime is converted from UTC to local time and shown as month and day only.
                holder.info_comment_time.setText(TimeConverterUtil.defaultUtc2Local(stairComment.CreateTime, "MM月dd日"));
                holder.info_comment_content.setText(stairComment.Content);

                // Both branches set the visibility because holders are recycled; without the GONE
                // branch, a row with no replies could keep showing the previous row's reply list.
                if (NullUtil.isNotNull(data.Childs)) {
                    holder.childs_comment_layout.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    holder.childs_comment.setLayoutManager(layoutManager);
                    // A new layout manager and ChildCommentAdapter are built on every bind. They
                    // carry the parent comment and this row's position, so child dialogs can
                    // report which top-level row they belong to.
                    ChildCommentAdapter childCommentAdapter = new ChildCommentAdapter(context, data.Item, position);
                    holder.childs_comment.setAdapter(childCommentAdapter);
                    childCommentAdapter.setList(data.Childs);
                } else {
                    holder.childs_comment_layout.setVisibility(View.GONE);
                }

                // Only an entry whose Count is exactly 1 shows the link, which opens the
                // second-level list with the whole entry; any other Count hides it, again
                // resetting recycled state.
                if (data.Count == 1) {//查看更多设置
                    holder.childs_look_more.setVisibility(View.VISIBLE);
                    holder.childs_look_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtil.skipSecondCommentList(context, data);
                        }
                    });
                } else {
                    holder.childs_look_more.setVisibility(View.GONE);
                }

                // Tapping the avatar opens the home page of the top-level comment's author, by
                // UserId.
                holder.iic_user_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.skipUserHomePager(context, data.Item.UserId);
                    }
                });
                break;
            case -1:
                LookMoreCommentHolder lookMoreCommentHolder = (LookMoreCommentHolder) viewHolder;
                // The footer row gets the window background colour and opens the first-level
                // comment list, passing rootId as both of the first two arguments.
                lookMoreCommentHolder.flm_look_more.setBackgroundResource(R.color.windowBackground);
                lookMoreCommentHolder.flm_look_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.skipFirstCommentList(context, rootId, rootId, targetType);
                    }
                });
                break;
        }
    }

    /**
     * Holder for the footer row; InfoCommentsAdapter$LookMoreCommentHolder$$ViewBinder assigns its
     * field.
     */
    class LookMoreCommentHolder extends RecyclerViewHolder {

        @Bind(R.id.flm_look_more)
        TextView flm_look_more;

        public LookMoreCommentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a top-level comment row; InfoCommentsAdapter$InfoCommentsHolder$$ViewBinder
     * assigns these fields, and setView expects every one of them to be non-null.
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

        @Bind(R.id.childs_comment_layout)
        LinearLayout childs_comment_layout;

        @Bind(R.id.childs_comment)
        RecyclerView childs_comment;

        @Bind(R.id.childs_look_more)
        TextView childs_look_more;

        public InfoCommentsHolder(View view) {
            super(view);
        }

    }

    /**
     * 二级评论
     */
    public class ChildCommentAdapter extends BaseRecyclerAdapter<CommentListEntity> {

        /**
         * The top-level comment the replies belong to. setView compares each reply's target
         * against its UserId, and reply requests use its CommentId.
         */
        private CommentEntity parentComment;
        private int parentPosition;//记录点击的父级评论坐标，用于向上回调

        public ChildCommentAdapter(Context context, CommentEntity parentComment, int parentPosition) {
            super(context);
            this.parentComment = parentComment;
            this.parentPosition = parentPosition;
        }

        @Override
        protected int getContentViewId() {
            // Every reply row uses the same layout and ChildCommentHolder, so no item-type switch
            // is needed here.
            return R.layout.item_comment_child_layout_new;
        }

        @Override
        protected RecyclerViewHolder getHolder(View itemView) {
            return new ChildCommentHolder(itemView);
        }

        @Override
        protected void setView(RecyclerViewHolder viewHolder, final int childPosition, final CommentListEntity data) {
            ChildCommentHolder holder = (ChildCommentHolder) viewHolder;
            String nickname = data.Item.UserNickname;
            String toNickname, replayContent;
            // A reply aimed at the parent comment's author shows as just nickname, then '：' and
            // the content. A reply to anyone else adds the reply label and that person's nickname:
            // A answering B under C's comment renders as A, the reply label, B, then '：' and the
            // text.
            if (data.Item.TargetUserId.equals(parentComment.UserId)) {//回复的是被评论人
                replayContent = "";
                toNickname = "";
            } else {
                replayContent = context.getString(R.string.reply);
                toNickname = data.Item.TargetNickname;
            }
            // Both names are wrapped in the same font colour and converted through HtmlUtil; when
            // toNickname is empty, the second font tag is left with no text.
            holder.iccl_content.setText(HtmlUtil.getTextFromHtml("<font color='#4c6892'>" + nickname + "</font>" +
                    replayContent + "<font color='#4c6892'>" + toNickname + "</font>" + "：" + data.Item.Content));
            // The click passes the data.Item and childPosition captured for this bind, so the
            // dialog acts on the row that was tapped.
            holder.iccl_convert_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOperationDialog(parentComment, data.Item, childPosition);
                }
            });
        }

        @Override
        public boolean isSetRippleBg() {
            return false;
        }

        /**
         * ChildComment点击删除回复
         *
         * @param parentComment 父级评论实体
         * @param childComment  当前子评论实体
         */
        private void onOperationDialog(final CommentEntity parentComment, final CommentEntity childComment, final int childPosition) {
            // The dialog depends on who wrote the reply, comparing the signed-in user's id from
            // UserUtil with the reply's UserId: your own replies offer delete, and other people's
            // offer reply.
            String userId = UserUtil.getUserId(context);
            if (userId.equals(childComment.UserId)) {
                MyOperationDialog dialog = new MyOperationDialog(context, delete);
                dialog.setDialogOnClickListener(new OperationDialogClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                // onOperationPosition is called first so the callback knows which
                                // parent row and child row the following onDelete concerns.
                                commentCallback.onOperationPosition(parentPosition, childPosition);
                                commentCallback.onDelete(childComment.CommentId);
                                break;
                        }
                    }
                });
            } else {
                MyOperationDialog dialog = new MyOperationDialog(context, replay);
                dialog.setDialogOnClickListener(new OperationDialogClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                // The reply entity carries the parent's CommentId and the reply
                                // author's UserId and nickname, so the new reply targets the
                                // top-level comment and is addressed to that author.
                                commentCallback.onOperationPosition(parentPosition, childPosition);
                                commentCallback.onReplay(new ReplayCommentEntity(
                                        parentComment.CommentId, childComment.UserId, childComment.UserNickname));
                                break;
                        }
                    }
                });
            }
        }


        /**
         * Holder for one reply row;
         * InfoCommentsAdapter$ChildCommentAdapter$ChildCommentHolder$$ViewBinder assigns its two
         * fields.
         */
        class ChildCommentHolder extends RecyclerViewHolder {

            @Bind(R.id.iccl_content)
            TextView iccl_content;

            @Bind(R.id.iccl_convert_layout)
            LinearLayout iccl_convert_layout;

            public ChildCommentHolder(View view) {
                super(view);
            }
        }
    }
}
