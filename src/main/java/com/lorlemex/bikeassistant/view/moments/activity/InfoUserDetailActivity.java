/*
 * Shows one moment post and its comments. getData requests the details by the momentId from the
 * intent, and getList parses the reply, fills the header and bottom bar through initViewData and
 * returns the comments to the base recycler activity. Liking, commenting, deleting a comment,
 * blacklisting, reporting and deleting the post all go through the shared callback with request
 * codes 1 to 6, and success dispatches on that code. Codes 1 and 2 reload the whole detail and set
 * flags that initViewData reads on that reload to show a toast. momentEntity is set only when a
 * details reply parses, and the click and menu handlers read it, so they expect the first load to
 * have completed.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.callback.SCallBackComments;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.base.listener.OnItemClickListener;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.comment.CommentHelper;
import com.lorlemex.bikeassistant.util.comment.inter.CommentCallback;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;
import com.lorlemex.bikeassistant.view.info.adpter.InfoCommentsAdapter;
import com.lorlemex.bikeassistant.view.info.adpter.InfoListImageGridAdapter;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;
import com.lorlemex.bikeassistant.view.info.entity.CommentListEntity;
import com.lorlemex.bikeassistant.view.info.entity.ReplayCommentEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentDetailEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.ThumbEntity;
import com.lorlemex.bikeassistant.view.moments.event.AddBlacklistEvent;
import com.lorlemex.bikeassistant.view.moments.event.MomentThumbEvent;
import com.lorlemex.bikeassistant.widget.dialog.MyOperationDialog;
import com.lorlemex.bikeassistant.widget.dialog.listener.OperationDialogClickListener;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.DialogDismissListener;
import com.lorlemex.bikeassistant.widget.gridview.SocGridView;
import com.lorlemex.bikeassistant.widget.keyboard.KeyboardLayout;
import com.lorlemex.bikeassistant.widget.pupopwindow.InfoMoreOperationPop;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InfoUserDetailActivity extends BaseRecyclerActivity<CommentListEntity> {

    /**
     * Replaced on each successful details reply; it supplies the post id, author and counts used
     * by every request after the first load.
     */
    private MomentEntity momentEntity;
    /**
     * Guards the one-time header setup in initViewData, so a reload after commenting refreshes the
     * counts but not the header, menu icon or image grid.
     */
    private boolean isInit;


    @Bind(R.id.public_comments_bottom_layout)
    LinearLayout public_comments_bottom_layout;
    @Bind(R.id.pcbl_like_count)
    TextView pcbl_like_count;
    @Bind(R.id.pcbl_comment_count)
    TextView pcbl_comment_count;
    @Bind(R.id.keyboard_layout)
    KeyboardLayout keyboard_layout;

    /**
     * Rebuilt each time showCommentDialog runs, so only the latest dialog's helper is held.
     */
    private CommentHelper<ReplayCommentEntity> commentHelper;
    /**
     * Survives between dialogs: it is saved on dismiss and passed into the next helper, so unsent
     * text reappears when the box is reopened.
     */
    private String mCommentContent;//评论的内容

    /**
     * Read only by getData; every other request uses momentEntity.Momentld from the reply.
     */
    private String momentId;
    private InfoCommentsAdapter adapter;
    /**
     * Local like state and count, seeded from the reply in initViewData. Per success case 3, 1
     * means liked. They let a toggle update the bar without a reload.
     */
    private int currentThumbState;
    private int currentThumbCount;

    /**
     * For both arrays index 0 is the action and index 1 is cancel; onOperationDialog acts only on
     * index 0.
     */
    private String[] replay;//回复和取消的数组
    private String[] delete;//删除和取消的数组


    //  删除和举报标志
    private boolean isMine;
    /**
     * Both flags are set in success and cleared in initViewData once the reloaded details arrive,
     * so each toast is shown once.
     */
    private boolean commentSuccess;//是否评论成功
    private boolean deleteCommentSuccess;//是否删除评论成功

    @Override
    public void success(int code, String json) {
        // The base class sees every reply first; codes not listed below pass through this switch
        // untouched.
        super.success(code, json);
        switch (code) {
            case 1://新增评论回调
                SingleResult<CommentEntity> commentResult = GsonUtil.from(json, new TypeToken<SingleResult<CommentEntity>>() {
                });
                if (commentResult != null) {
                    // Across this method a Status of 0 or more counts as success. Only the
                    // add-comment case shows the server message on failure.
                    if (commentResult.Status >= 0) {
                        // Instead of inserting the new comment locally, the whole detail is
                        // reloaded. The flag makes initViewData show the success toast when that
                        // reply is parsed.
                        showProgress();
                        onRefresh();
                        commentSuccess = true;
                    } else {
                        SToast.showShort(context, commentResult.Message);
                    }
                }
                break;
            case 2://删除评论回调
                SingleResult<CommentEntity> deleteCommentResult = GsonUtil.from(json, new TypeToken<SingleResult<CommentEntity>>() {
                });
                // A failed comment deletion is ignored without a message.
                if (deleteCommentResult != null && deleteCommentResult.Status >= 0) {
                    showProgress();
                    onRefresh();
                    deleteCommentSuccess = true;
                }
                break;
            case 3://点赞的返回数据
                SingleResult<ThumbEntity> thumbResult = GsonUtil.from(json, new TypeToken<SingleResult<ThumbEntity>>() {
                });
                if (thumbResult != null) {
                    if (thumbResult.Status >= 0) {
                        // The server toggles, so the local state is flipped from the value that
                        // was sent. Example: state 1, count 5 becomes state 0, count 4. State 0,
                        // count 5 becomes state 1, count 6.
                        if (currentThumbState == 1) {//本身就是点赞
                            currentThumbState = 0;
                            currentThumbCount--;
                        } else {
                            currentThumbState = 1;
                            currentThumbCount++;
                        }
                        ShowUtil.displayLikeBig(context, pcbl_like_count, currentThumbState, currentThumbCount);
                        // Subscribers get the moment id from the reply and the new count, so they
                        // can show the same figure as this screen.
                        EventBus.getDefault().post(new MomentThumbEvent(thumbResult.Data.TargetId,currentThumbCount));
                    }
                }
                break;
            case 4://加入黑名单
                SingleResult blacklistResult = GsonUtil.from(json, SingleResult.class);
                if (blacklistResult != null && blacklistResult.Status >= 0) {
                    // After the blacklist succeeds, the event is posted at once, while the toast
                    // and finish run 300 ms later on a view of this screen.
                    EventBus.getDefault().post(new AddBlacklistEvent(true));
                    public_comments_bottom_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SToast.showShort(context, R.string.string_blacklist_success);
                            finish();
                        }
                    }, 300);
                }
                break;
            case 5://举报帖子
                SingleResult result = GsonUtil.from(json, SingleResult.class);
                if (result != null && result.Status >= 0) {
                    SToast.showShort(context, R.string.string_report_success);
                }
                break;
            case 6://删除
                SingleResult<MomentEntity> deleteResult = GsonUtil.from(json, new TypeToken<SingleResult<MomentEntity>>() {
                });
                if (deleteResult != null && deleteResult.Status >= 0) {
                    // Deleting the post reuses the blacklist event, so its subscribers react to
                    // both in the same way, then the screen closes after the same 300 ms delay.
                    EventBus.getDefault().post(new AddBlacklistEvent(true));
                    public_comments_bottom_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SToast.showShort(context, R.string.string_delete_success);
                            finish();
                        }
                    }, 300);
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();

        // ADJUST_RESIZE lets the layout shrink when the keyboard opens for the comment box, and
        // ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The labels are read once here; index 0 is the action and index 1 is cancel.
        replay = new String[]{context.getString(R.string.reply), context.getString(R.string.cancel)};
        delete = new String[]{context.getString(R.string.delete), context.getString(R.string.cancel)};
        // Only the details request fills the list, so paging for more comments is turned off.
        refreshRecyclerView.setLoadingMoreEnabled(false);
    }


    private InfoUserDetailHeadHolder holder;

    //界面数据
    private void initViewData() {
        // getList calls this on every successful details reply. The header and menu are set up
        // only on the first call; the counts and like state below are refreshed on every call.
        if (!isInit) {
            // Own posts get a delete icon in the right menu and others get a more icon; isMine
            // records which, for onRightMenuClick.
            if (!momentEntity.UserId.equals(UserUtil.getUserId(context))) {//不是本人
                isMine = false;
                setRightMenuDrawable(R.mipmap.img_menu_more);
            } else {
                isMine = true;
                setRightMenuDrawable(R.mipmap.img_icon_delete);
            }
            //头像
            GlideUtil.displayCircleHeader(holder.iilu_user_icon, momentEntity.UserHeadImage);
            //用户名
            holder.iilu_nickname.setText(momentEntity.UserNickname);
            //创建的时间
            holder.iilu_create_time.setText(TimeConverterUtil.defaultUtc2Local(momentEntity.CreateTime, "MM月dd日"));
            //内容
            if (NullUtil.isNotNull(momentEntity.Content)) {
                holder.iilu_content.setVisibility(View.VISIBLE);
                holder.iilu_content.setText(momentEntity.Content);
            } else {
                holder.iilu_content.setVisibility(View.GONE);
            }
            //图片
            if (NullUtil.isNotNull(momentEntity.Images)) {
                final ArrayList<PublicImgEntity> picsList = GsonUtil.getImgList(momentEntity.Images);
                if (NullUtil.isNotNull(picsList)) {
                    holder.info_detail_image_grid.setVisibility(View.VISIBLE);
                    // Column choice by image count: 1 gives one column, 2 or 4 give two (4 shows
                    // as 2x2), and 3 or 5 and up give three.
                    if (picsList.size() == 1) {//一张图片则单列显示
                        holder.info_detail_image_grid.setNumColumns(1);
                    } else if (picsList.size() == 2 || picsList.size() == 4) {
                        holder.info_detail_image_grid.setNumColumns(2);
                    } else {
                        holder.info_detail_image_grid.setNumColumns(3);
                    }
                    InfoListImageGridAdapter infoListImageGridAdapter = new InfoListImageGridAdapter(context, picsList);
                    holder.info_detail_image_grid.setAdapter(infoListImageGridAdapter);
                    infoListImageGridAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Built on each tap in picsList order, so the tapped grid position
                            // points at the same image in the zoom view.
                            ArrayList<String> urls = new ArrayList<>(picsList.size());
                            for (PublicImgEntity imgEntity : picsList) {
                                urls.add(imgEntity.Url);
                            }
                            ActivityUtil.startZoomPicActivity(context, urls, position);
                        }
                    });
                } else {
                    holder.info_detail_image_grid.setVisibility(View.GONE);
                }
            }
            // The adapter gets the post id and the target type 1001, the same type used here for
            // likes, comments and complaints on this post.
            adapter.setRootId(momentEntity.Momentld);
            adapter.setTargetType(1001);
            isInit = true;
        }
        // These values come from the server on each reload and overwrite any local changes made by
        // like toggles in the meantime.
        pcbl_comment_count.setText(String.valueOf(momentEntity.CommentCount));
        currentThumbCount = momentEntity.ThumbCount;
        currentThumbState = momentEntity.IsLike;
        ShowUtil.displayLikeBig(context, pcbl_like_count, currentThumbState, currentThumbCount);
        // The toasts wait until here so they appear after the reload, not when the request is
        // first acknowledged.
        if (commentSuccess) {
            SToast.showShort(context, R.string.string_comment_success);
            commentSuccess = false;
        }
        if (deleteCommentSuccess) {
            SToast.showShort(context, R.string.string_delete_success);
            deleteCommentSuccess = false;
        }
    }

    @OnClick({R.id.pcbl_like_layout, R.id.pcbl_comment_layout, R.id.pcbl_like_count, R.id.pcbl_comment_count})
    void onViewClick(View view) {
        // The layout and the count view of each pair share a branch, so either tap does the same
        // thing.
        switch (view.getId()) {
            case R.id.pcbl_like_layout://点赞
            case R.id.pcbl_like_count://点赞
                // The like state sent is the one before the toggle; success case 3 flips it
                // locally once the server accepts.
                ThumbEntity thumbEntity = new ThumbEntity(currentThumbState, 1001, momentEntity.Momentld);
                SFactory.getThumbService().Switch(callback, 3, thumbEntity);
                break;
            case R.id.pcbl_comment_layout://评论
            case R.id.pcbl_comment_count://评论
                // A null target means a top-level comment on the post, not a reply.
                showCommentDialog(null);
                break;
        }
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // This id is the only input getData needs for the first load.
        momentId = intent.getStringExtra("momentId");
    }

    @Override
    public BaseRecyclerAdapter<CommentListEntity> getAdapter() {
        // The adapter is kept in a field because initViewData later gives it the root id and
        // target type.
        adapter = new InfoCommentsAdapter(context, new SCallBackComments<ReplayCommentEntity>() {
            @Override
            public void onReplay(ReplayCommentEntity replayCommentEntity) {
                showCommentDialog(replayCommentEntity);
            }

            @Override
            public void onDelete(String commentId) {
                // Deleting from inside the adapter uses the same code 2 as the long menu, so both
                // lead to the same reload and toast.
                SFactory.getCommentService().Delete(callback, 2, commentId);
            }

            @Override
            public void onOperationPosition(int parentPosition, int childPosition) {
            }
        });

        return adapter;
    }

    @Override
    public void getData(int code) {
        SFactory.getMomentService().Details(callback, code, momentId);
    }

    @Override
    public ArrayList<CommentListEntity> getList(int code, String json) {
        SingleResult<MomentDetailEntity> result = GsonUtil.from(json, new TypeToken<SingleResult<MomentDetailEntity>>() {
        });
        // A null reply or a negative Status shows a "content does not exist" dialog that closes
        // the screen, and null is returned in place of a list.
        if (result != null && result.Status >= 0) {
            // Set before initViewData so the header and counts reflect this reply.
            momentEntity = result.Data.Item;
            initViewData();
            ArrayList<CommentListEntity> list = result.Data.CommentInfo.Data.Items;
            if (NullUtil.isNotNull(list)) {
                holder.empty_no_comment_layout.setVisibility(View.GONE);
                // When the server reports exactly one comment, a placeholder item of type -1 is
                // appended. Example: Count 1 gives [comment, placeholder].
                if (result.Data.CommentInfo.Data.Count == 1) {
                    list.add(new CommentListEntity(-1));
                } else if (NullUtil.isNotNull(getList())) {
                    if (getListItem(getList().size() - 1).ItemType == -1) {//最后一条是类型为-1的项则删除
                        remove(getList().size() - 1);
                    }
                }
            } else {
                // No comments: the header placeholder shows and the empty or null list is returned
                // as is.
                holder.empty_no_comment_layout.setVisibility(View.VISIBLE);
            }
            return list;
        } else {
            //内容不存在
            DialogUtil.showInexistenceDialog(context, getString(R.string.string_this_content_is_inexistence), new SCallBackNoParams() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });
        }
        return null;
    }


    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        // The tapped row's comment entity decides which menu opens.
        onOperationDialog(getListItem(position).Item);
    }

    private void onOperationDialog(final CommentEntity data) {
        String userId = UserUtil.getUserId(context);
        // Own comments get a delete/cancel menu; index 0 sends a code 2 delete. Others get a
        // reply/cancel menu; index 0 opens the comment box aimed at that comment and its author.
        if (userId.equals(data.UserId)) {//本人删除
            MyOperationDialog dialog = new MyOperationDialog(context, delete);
            dialog.setDialogOnClickListener(new OperationDialogClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (index == 0) {
                        SFactory.getCommentService().Delete(callback, 2, data.CommentId);
                    }
                }
            });
        } else {//回复
            MyOperationDialog dialog = new MyOperationDialog(context, replay);
            dialog.setDialogOnClickListener(new OperationDialogClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (index == 0) {
                        showCommentDialog(new ReplayCommentEntity(data.CommentId, data.UserId, data.UserNickname));
                    }
                }
            });
        }

    }

    @Override
    public int getHeadViewLayoutId() {
        return R.layout.head_info_user_detail;
    }

    /**
     * 详情表头
     */
    class InfoUserDetailHeadHolder extends RecyclerViewHolder {

        @Bind(R.id.iilu_user_icon)
        ImageView iilu_user_icon;
        @Bind(R.id.iilu_nickname)
        TextView iilu_nickname;
        @Bind(R.id.iilu_create_time)
        TextView iilu_create_time;
        @Bind(R.id.iilu_content)
        TextView iilu_content;
        //图片列表
        @Bind(R.id.info_detail_image_grid)
        SocGridView info_detail_image_grid;
        @Bind(R.id.empty_no_comment_layout)
        LinearLayout empty_no_comment_layout;

        public InfoUserDetailHeadHolder(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.iilu_user_icon})
        void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.iilu_user_icon:
                    // The avatar can be tapped before the first details reply arrives, so the null
                    // check keeps the tap from using an unset entity.
                    if (NullUtil.isNotNull(momentEntity)) {
                        ActivityUtil.skipUserHomePager(context, momentEntity.UserId);
                    }
                    break;
            }
        }
    }

    @Override
    public void initHeadView(View headview) {
        // initViewData and getList use holder without a check, so the header must be created
        // before the first details reply is parsed.
        holder = new InfoUserDetailHeadHolder(headview);
    }

    @Override
    public float getDividerHeight() {
        return 1;
    }

    /**
     * @param replayCommentEntity 回复的人的实体，可为null
     */
    private void showCommentDialog(ReplayCommentEntity replayCommentEntity) {
        // A new helper each time, seeded with the saved draft, so text typed before the last
        // dismiss is shown again.
        commentHelper = new CommentHelper<>(context, keyboard_layout, mCommentContent);
        commentHelper.setCommentCallback(new CommentCallback<ReplayCommentEntity>() {
            @Override
            public void onComment(String commentContent, ReplayCommentEntity replayCommentEntity) {
                addComment(commentContent, replayCommentEntity);
            }
        });
        commentHelper.setDialogDismiss(new DialogDismissListener() {
            @Override
            public void onDismiss(boolean isDismiss) {
                // Saving on every dismiss, sent or not, is what lets the draft carry over to the
                // next dialog.
                mCommentContent = commentHelper.getCommentContent();
            }
        });
        commentHelper.show(getSupportFragmentManager(), replayCommentEntity);
    }


    //添加评论
    private void addComment(String commentContent, ReplayCommentEntity replayCommentEntity) {
        // A reply points SupId at the replied comment and names its author. A top-level comment
        // uses the post id as SupId, names the post author and leaves TargetUserId unset.
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.RootId = momentEntity.Momentld;
        commentEntity.Content = commentContent;
        commentEntity.TargetType = 1001;
        if (replayCommentEntity != null) {
            commentEntity.SupId = replayCommentEntity.supId;
            commentEntity.TargetUserId = replayCommentEntity.targetUserId;
            commentEntity.TargetNickname = replayCommentEntity.targetNickname;
        } else {
            commentEntity.SupId = commentEntity.RootId;
            commentEntity.TargetNickname = momentEntity.UserNickname;
        }
        // Code 1 routes the reply to the add-comment case in success, which reloads the detail.
        SFactory.getCommentService().Add(callback, 1, commentEntity);
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        // The author gets a confirm dialog, and a positive answer deletes the post with code 6.
        // Others get a popup anchored to the bottom bar: index 0 blacklists the author with code 4
        // and index 1 reports the post with code 5, each after its own confirm dialog.
        if (isMine) {
            DialogUtil.instanceMaterialDialog(context, true, "删除该条记录", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        SFactory.getMomentService().delete(callback, 6, momentEntity.Momentld);
                    }
                }
            });
        } else {//不是本人举报，加入黑名单
            new InfoMoreOperationPop(context, public_comments_bottom_layout, new SCallBack<Integer>() {
                @Override
                public void onCallBack(Integer index) {
                    // The popup can open before the first load, so nothing is sent until
                    // momentEntity is set.
                    if (momentEntity != null) {
                        switch (index) {
                            case 0://加入黑名单
                                DialogUtil.showBlackList(context, momentEntity.UserNickname, new SCallBackNoParams() {
                                    @Override
                                    public void onCallBack() {
                                        SFactory.getBlackListService().BlackUser(callback, 4, momentEntity.UserId,momentEntity.UserNickname,momentEntity.UserHeadImage);
                                    }
                                });
                                break;
                            case 1://举报
                                DialogUtil.showReport(context, "这条骑行圈", new SCallBackNoParams() {
                                    @Override
                                    public void onCallBack() {
                                        SFactory.getComplainService().SubmitComplain(callback, 5, momentEntity.Momentld, 1001);
                                    }
                                });
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.string_detail;
    }

    @Override
    public int getContentViewId() {
        // This layout must contain the bottom bar and keyboard ids that the binder looks up as
        // required.
        return R.layout.activity_info_news_detail;
    }
}
