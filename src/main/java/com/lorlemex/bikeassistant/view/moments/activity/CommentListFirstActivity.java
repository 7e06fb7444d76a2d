/*
 * Lists the comments under one root comment and lets the user reply to them or delete them. The
 * root id, parent id and target type come from the launching intent and feed both the adapter and
 * every Fetch request. Paging uses code 101 for the first page and code 102 for later ones, keyed
 * by the last item's UpdateTime. Tapping a row opens a delete menu or a reply menu, depending on
 * whether the signed-in user wrote that comment; replying opens a CommentHelper input dialog whose
 * text addComment sends. Add and Delete replies arrive in success under codes 1 and 2, which
 * reload the list and set a flag that getList turns into a toast once the refreshed items arrive.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.content.Intent;
import android.view.WindowManager;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBackComments;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.resultjson.Pagination;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.comment.CommentHelper;
import com.lorlemex.bikeassistant.util.comment.inter.CommentCallback;
import com.lorlemex.bikeassistant.view.info.adpter.InfoCommentsAdapter;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;
import com.lorlemex.bikeassistant.view.info.entity.CommentListEntity;
import com.lorlemex.bikeassistant.view.info.entity.ReplayCommentEntity;
import com.lorlemex.bikeassistant.widget.dialog.MyOperationDialog;
import com.lorlemex.bikeassistant.widget.dialog.listener.OperationDialogClickListener;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.DialogDismissListener;
import com.lorlemex.bikeassistant.widget.keyboard.KeyboardLayout;

import java.util.ArrayList;

/**
 * description: 瞬间评论一级列表
 */
public class CommentListFirstActivity extends BaseRecyclerActivity<CommentListEntity> {

    /**
     * A new helper is built on each showCommentDialog call, and its dismiss listener reads the
     * draft back from it.
     */
    private CommentHelper<ReplayCommentEntity> commentHelper;
    @Bind(R.id.keyboard_layout)
    KeyboardLayout keyboard_layout;
    private String rootId;//回复的根id
    private String supId;//回复父id
    private int targetType;
    /**
     * Holds unsent text between dialogs. It is saved on dismiss and passed into the next
     * CommentHelper, so a reopened box keeps the draft.
     */
    private String mCommentContent;//评论内容

    /**
     * Menu labels for other users' comments: index 0 is reply and index 1 is cancel; filled in
     * initView.
     */
    private String[] replay;//回复
    /**
     * Menu labels for the user's own comments: index 0 is delete and index 1 is cancel.
     */
    private String[] delete;//删除

    /**
     * These two flags carry a pending success toast from success to getList. Each is set after a
     * successful add or delete and cleared once a non-empty refreshed page is parsed.
     */
    private boolean commentSuccess;//评论成功
    private boolean deleteCommentSuccess;//删除评论成功

    /**
     * Codes 1 and 2 match the Add and Delete requests this class sends, and super.success runs
     * first for every code.
     */
    @Override
    public void success(int code, String json) {
        super.success(code, json);
        switch (code) {
            case 1://评论
                final SingleResult<CommentEntity> commentResult = GsonUtil.from(json, new TypeToken<SingleResult<CommentEntity>>() {
                });
                if (commentResult != null) {
                    // A Status of 0 or above counts as success. A negative status shows the
                    // server's Message and leaves the list unchanged.
                    if (commentResult.Status >= 0) {
                        showProgress();
                        onRefresh();
                        commentSuccess = true;
                    } else {
                        SToast.showShort(context, commentResult.Message);
                    }
                }
                break;
            case 2://删除评论
                final SingleResult<CommentEntity> deleteCommentResult = GsonUtil.from(json, new TypeToken<SingleResult<CommentEntity>>() {
                });
                if (deleteCommentResult != null) {
                    // On delete, a negative status is not reported; only a successful delete
                    // reloads the list.
                    if (deleteCommentResult.Status >= 0) {
                        showProgress();
                        onRefresh();
                        deleteCommentSuccess = true;
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // ADJUST_RESIZE shrinks the window for the soft keyboard so the input area stays visible,
        // and STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        replay = new String[]{context.getString(R.string.reply), context.getString(R.string.cancel)};
        delete = new String[]{context.getString(R.string.delete), context.getString(R.string.cancel)};
    }

    @Override
    public void initIntentData(final Intent intent) {
        super.initIntentData(intent);
        //Root_id 表示根评论（一级评论）的Id，sup_id表示回复上级评论的Id
        rootId = intent.getStringExtra("RootId");
        supId = intent.getStringExtra("SupId");
        // Falls back to target type 1001 when the intent carries none.
        targetType = intent.getIntExtra("TargetType", 1001);
    }

    @Override
    public BaseRecyclerAdapter<CommentListEntity> getAdapter() {
        final InfoCommentsAdapter adapter = new InfoCommentsAdapter(context, new SCallBackComments<ReplayCommentEntity>() {
            @Override
            public void onReplay(ReplayCommentEntity entity) {
                showCommentDialog(entity);
            }

            @Override
            public void onDelete(String commentId) {
                // Request code 2 routes the server reply to the delete branch of success.
                SFactory.getCommentService().Delete(callback, 2, commentId);
            }

            // Positions reported by the adapter are ignored here.
            @Override
            public void onOperationPosition(int parentPosition, int childPosition) {

            }
        });
        // The adapter gets the same root id and target type that are used for fetching.
        adapter.setRootId(rootId);
        adapter.setTargetType(targetType);
        return adapter;
    }

    @Override
    public void getData(int code) {
        // Both requests pass rootId and supId, so every page stays inside one thread; the first
        // page sends an empty cursor.
        if (code == 101) {
            SFactory.getCommentService().Fetch(callback, code, "", rootId, supId);
        } else if (code == 102) {
            // The next page is keyed by the UpdateTime of the last loaded row's inner Item.
            SFactory.getCommentService().Fetch(callback, code, getListItem(getList().size() - 1).Item.UpdateTime, rootId, supId);
        }
    }

    @Override
    public ArrayList<CommentListEntity> getList(int code, String json) {
        SingleResult<Pagination<CommentListEntity>> reply = GsonUtil.from(json, new TypeToken<SingleResult<Pagination<CommentListEntity>>>() {
        });
        // An unreadable reply or one without data counts as an empty page.
        if (reply == null || reply.Data == null) {
            return null;
        }
        final ArrayList<CommentListEntity> replayList = reply.Data.Items;
        // The toasts fire only when the refreshed page has items. If the page is empty, the flag
        // stays set and the toast appears on a later non-empty load.
        if (NullUtil.isNotNull(replayList)) {
            if (commentSuccess) {
                SToast.showShort(context, R.string.string_comment_success);
                commentSuccess = false;
            }
            if (deleteCommentSuccess) {
                SToast.showShort(context, R.string.string_delete_success);
                deleteCommentSuccess = false;
            }
        }
        return replayList;
    }

    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        // The row's inner Item carries the author and the ids that the menu uses.
        onOperationDialog(getListItem(position).Item);
    }

    /**
     * 弹出 操作dialog  回复 or 删除
     *
     * @param commentEntity 评论
     */
    private void onOperationDialog(CommentEntity commentEntity) {
        String userId = UserUtil.getUserId(context);
        // The comment's author gets the delete menu, and anyone else gets the reply menu.
        if (userId.equals(commentEntity.UserId)) {
            final MyOperationDialog dialog = new MyOperationDialog(context, delete);
            dialog.setDialogOnClickListener(new OperationDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 is the first label, delete; position 1, cancel, does nothing.
                    if (position == 0) {
                        SFactory.getCommentService().Delete(callback, 2, commentEntity.CommentId);
                    }
                }
            });
        } else {
            final MyOperationDialog dialog = new MyOperationDialog(context, replay);
            dialog.setDialogOnClickListener(new OperationDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        // The tapped comment becomes the reply target, so its CommentId becomes
                        // the new comment's SupId.
                        showCommentDialog(new ReplayCommentEntity(commentEntity.CommentId, commentEntity.UserId, commentEntity.UserNickname));
                    }
                }
            });
        }
    }


    /**
     * 显示评论输入框
     */
    private void showCommentDialog(ReplayCommentEntity replayCommentEntity) {
        // A fresh helper is made for each dialog and seeded with the saved draft.
        commentHelper = new CommentHelper<>(context, keyboard_layout, mCommentContent);
        commentHelper.setCommentCallback(new CommentCallback<ReplayCommentEntity>() {
            @Override
            public void onComment(String content, ReplayCommentEntity entity) {
                addComment(content, entity);
            }
        });
        commentHelper.setDialogDismiss(new DialogDismissListener() {
            @Override
            public void onDismiss(boolean isCommentSuccess) {
                // Saving the text on every dismiss lets a cancelled reply be restored the next
                // time the dialog opens.
                mCommentContent = commentHelper.getCommentContent();
            }
        });
        commentHelper.show(getSupportFragmentManager(), replayCommentEntity);
    }


    /**
     * 发布评论请求
     */
    private void addComment(String content, ReplayCommentEntity entity) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.RootId = rootId;
        commentEntity.Content = content;
        // A reply entity means the user is answering a specific comment, so that comment's id
        // becomes SupId and its author becomes the target. Without one, the comment answers the
        // root itself: SupId equals RootId and the target nickname is empty.
        if (entity != null) {
            commentEntity.TargetType = targetType;
            commentEntity.SupId = entity.supId;
            commentEntity.TargetUserId = entity.targetUserId;
            commentEntity.TargetNickname = entity.targetNickname;
        } else {
            commentEntity.TargetType = targetType;
            commentEntity.SupId = commentEntity.RootId;
            commentEntity.TargetNickname = "";
        }
        // Request code 1 routes the server reply to the add branch of success.
        SFactory.getCommentService().Add(callback, 1, commentEntity);
    }

    @Override
    public float getDividerHeight() {
        return 1.0F;
    }

    @Override
    public int getEmptyImgId() {
        return R.mipmap.img_empty_comment;
    }

    @Override
    public int getEmptyTextId() {
        return R.string.string_empty_no_comment;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_comment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_comment_list;
    }
}
