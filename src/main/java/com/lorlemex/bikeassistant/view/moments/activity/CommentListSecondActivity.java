/*
 * Shows the replies under one parent comment, with that comment drawn in a list header.
 * initIntentData reads the parent from the intent and initHeadView builds the header holder;
 * initView needs both before it fills the header and copies rootId and supId. getData pages
 * replies by those ids. Tapping a reply opens a delete menu for your own comment or a reply menu
 * for others. Replies go through CommentHelper into addComment, and deletes and adds come back to
 * success() with request codes 2 and 1.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.comment.CommentHelper;
import com.lorlemex.bikeassistant.util.comment.inter.CommentCallback;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.view.info.adpter.SecondCommentsAdapter;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;
import com.lorlemex.bikeassistant.view.info.entity.CommentListEntity;
import com.lorlemex.bikeassistant.view.info.entity.ReplayCommentEntity;
import com.lorlemex.bikeassistant.widget.dialog.MyOperationDialog;
import com.lorlemex.bikeassistant.widget.dialog.listener.OperationDialogClickListener;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.DialogDismissListener;
import com.lorlemex.bikeassistant.widget.keyboard.KeyboardLayout;

import java.util.ArrayList;

/**
 * 评论列表的二级评论（回复）的Activity
 */
public class CommentListSecondActivity extends BaseRecyclerActivity<CommentListEntity> {
    /**
     * Passed to CommentHelper as the layout the reply input works inside.
     */
    @Bind(R.id.keyboard_layout)
    KeyboardLayout keyboard_layout;

    /**
     * Labels for the operation dialogs. Index 0 is the action and index 1 is cancel, so the click
     * handlers act only on position 0.
     */
    private String[] replay;
    private String[] delete;
    /**
     * Thread root and parent comment ids taken from parentEntity. Both stay null when no parent
     * was passed, and those nulls then go into every fetch.
     */
    private String rootId;
    private String supId;
    /**
     * Unsent reply text. It is saved when the input dialog is dismissed and handed to the next
     * CommentHelper, so a draft survives closing the dialog.
     */
    private String mCommentContent;
    private CommentHelper<ReplayCommentEntity> commentHelper;
    /**
     * These flags are set when an add or delete succeeds. getList shows the matching toast on the
     * next non-null page and then clears the flag, so each toast fires once.
     */
    private boolean commentSuccess;
    private boolean deleteCommentSuccess;

    private SecondCommentHolder holder;
    private CommentListEntity parentEntity;

    @Override
    public int getTitleRes() {
        return R.string.string_comment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void success(int code, String data) {
        super.success(code, data);
        switch (code) {
            // Code 1 is the request code addComment passes to Add.
            case 1://评论成功
                SingleResult<CommentEntity> commentResult = GsonUtil.from(data, new TypeToken<SingleResult<CommentEntity>>() {});
                if (commentResult != null) {
                    // A Status of zero or more counts as success. A negative Status shows the
                    // server Message, and a null parse does nothing.
                    if (commentResult.Status >= 0) {
                        showProgress();
                        onRefresh();
                        commentSuccess = true;
                    } else {
                        SToast.showShort(context, commentResult.Message);
                    }
                }
                break;
            // Code 2 is the request code passed to Delete in onOperationDialog. A failed delete
            // shows no message here.
            case 2://删除评论成功
                SingleResult<CommentEntity> deleteCommentResult = GsonUtil.from(data, new TypeToken<SingleResult<CommentEntity>>() {});
                if (deleteCommentResult != null && deleteCommentResult.Status >= 0) {
                    showProgress();
                    onRefresh();
                    deleteCommentSuccess = true;
                }
                break;
        }
    }

    @Override
    public float getDividerHeight() {
        return 1;
    }

    @Override
    public void initView() {
        super.initView();
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens so the reply input stays
        // visible. STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        replay = new String[]{context.getString(R.string.reply), context.getString(R.string.cancel)};
        delete = new String[]{context.getString(R.string.delete), context.getString(R.string.cancel)};
        if (NullUtil.isNotNull(parentEntity)) {
            //加载用户头像
            GlideUtil.displayCircleHeader(holder.hscl_user_icon, parentEntity.Item.UserHeadImage);
            //设置用户昵称
            holder.hscl_comment_nickname.setText(parentEntity.Item.UserNickname);
            //设置评论时间
            holder.hscl_comment_time.setText(TimeConverterUtil.defaultUtc2Local(parentEntity.Item.CreateTime, "MM月dd日"));
            //设置评论内容
            holder.hscl_comment_content.setText(parentEntity.Item.Content);
            rootId = parentEntity.Item.RootId;
            supId = parentEntity.Item.CommentId;
        }
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        parentEntity = intent.getParcelableExtra("parentEntity");
    }

    @Override
    public BaseRecyclerAdapter<CommentListEntity> getAdapter() {
        return new SecondCommentsAdapter(context);
    }

    @Override
    public void getData(int loadType) {
        // 101 loads the first page with an empty cursor. 102 loads the next page, using the last
        // loaded item's UpdateTime as the cursor; for example, with 20 items loaded the cursor is
        // item 19's UpdateTime. Any other load type fetches nothing.
        if (loadType == 101) {
            SFactory.getCommentService().Fetch(callback, loadType, "", rootId, supId);
        } else if (loadType == 102) {
            SFactory.getCommentService().Fetch(callback, loadType, getListItem(getList().size() - 1).Item.UpdateTime, rootId, supId);
        }
    }

    @Override
    public ArrayList<CommentListEntity> getList(int loadType, String data) {
        // The result is used without a null check and its Data is cast to a Pagination.
        SingleResult result = GsonUtil.from(data, new TypeToken<SingleResult<Pagination<CommentListEntity>>>() {});
        ArrayList<CommentListEntity> list = ((Pagination<CommentListEntity>) result.Data).Items;
        // Toasts fire only when the refreshed page parsed to a non-null list.
        if (NullUtil.isNotNull(list)) {
            if (commentSuccess) {
                SToast.showShort(context, R.string.string_comment_success);
                commentSuccess = false;
            }
            if (deleteCommentSuccess) {
                SToast.showShort(context, R.string.string_delete_success);
                deleteCommentSuccess = false;
            }
        }
        return list;
    }

    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        // Opens the delete or reply menu for the tapped reply's comment.
        onOperationDialog(getListItem(position).Item);
    }

    @Override
    public int getHeadViewLayoutId() {
        return R.layout.head_second_comment_list;
    }

    @Override
    public void initHeadView(View headview) {
        super.initHeadView(headview);
        // The holder must exist before initView, which writes the parent comment into its views.
        holder = new SecondCommentHolder(headview);
    }

    /**
     * 自己的话显示删除的dialog，别人显示回复的dialog
     */
    private void onOperationDialog(final CommentEntity data) {
        // Compares the signed-in user's id with the comment author's. A match offers delete,
        // anything else offers reply.
        String userId = UserUtil.getUserId(context);
        if (userId.equals(data.UserId)) {
            final MyOperationDialog dialog = new MyOperationDialog(context, delete);
            dialog.setDialogOnClickListener(new OperationDialogClickListener() {
                @Override
                public void onItemClick(int pos) {
                    if (pos == 0) {
                        SFactory.getCommentService().Delete(callback, 2, data.CommentId);
                    }
                }
            });
        } else {
            final MyOperationDialog dialog = new MyOperationDialog(context, replay);
            dialog.setDialogOnClickListener(new OperationDialogClickListener() {
                @Override
                public void onItemClick(int pos) {
                    if (pos == 0) {
                        // Uses the tapped reply's SupId, not its CommentId, so the new reply hangs
                        // under the same parent while targeting the tapped reply's author.
                        showCommentDialog(new ReplayCommentEntity(data.SupId, data.UserId, data.UserNickname));
                    }
                }
            });
        }
    }

    /**
     * 添加回复
     */
    private void showCommentDialog(ReplayCommentEntity replayCommentEntity) {
        // A new helper is made on each open and seeded with the saved draft.
        commentHelper = new CommentHelper<>(context, keyboard_layout, mCommentContent);
        commentHelper.setCommentCallback(new CommentCallback<ReplayCommentEntity>() {
            @Override
            public void onComment(String input, ReplayCommentEntity replayCommentEntity) {
                addComment(input, replayCommentEntity);
            }
        });
        commentHelper.setDialogDismiss(new DialogDismissListener() {
            @Override
            public void onDismiss(boolean isAdd) {
                // Runs on every dismissal, sent or not, and stores whatever text the helper
                // reports as the next draft.
                mCommentContent = commentHelper.getCommentContent();
            }
        });
        commentHelper.show(getSupportFragmentManager(), replayCommentEntity);
    }

    private void addComment(String content, ReplayCommentEntity replayCommentEntity) {
        // Builds the reply. RootId and TargetType come from the thread's parent, while the parent
        // id and target user come from the chosen reply entity.
        CommentEntity entity = new CommentEntity();
        entity.RootId = rootId;
        entity.Content = content;
        entity.TargetType = parentEntity.Item.TargetType;
        entity.SupId = replayCommentEntity.supId;
        entity.TargetUserId = replayCommentEntity.targetUserId;
        entity.TargetNickname = replayCommentEntity.targetNickname;
        // Request code 1 sends the response to success(), which refreshes the list.
        SFactory.getCommentService().Add(callback, 1, entity);
    }

    /**
     * Header holder for the parent comment; its fields are filled by the binder above.
     */
    public class SecondCommentHolder extends RecyclerViewHolder {
        @Bind(R.id.hscl_user_icon)
        ImageView hscl_user_icon;
        @Bind(R.id.hscl_comment_nickname)
        TextView hscl_comment_nickname;
        @Bind(R.id.hscl_comment_time)
        TextView hscl_comment_time;
        @Bind(R.id.hscl_comment_content)
        TextView hscl_comment_content;

        public SecondCommentHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.hscl_convert_view)
        public void onParentComment() {
            // Replies straight to the parent comment: its CommentId becomes the new reply's SupId
            // and its author becomes the target.
            showCommentDialog(new ReplayCommentEntity(parentEntity.Item.CommentId, parentEntity.Item.UserId, parentEntity.Item.UserNickname));
        }
    }
}
