/*
 * Shows one news item and its comments in a refreshable list. getData fetches the details by
 * informationId, and getList parses them, fills the header and returns the comments as list items.
 * Like, comment and delete actions go out through the shared callback with request codes 1 to 3,
 * and success handles them together with code 4, a report result. After a successful comment or
 * delete, success starts a refresh and sets a flag, and initViewData shows the matching toast once
 * the reload arrives. Like and comment counts are kept locally, shown in the bottom bar and posted
 * on EventBus.
 */
package com.lorlemex.bikeassistant.view.info.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBackComments;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.comment.CommentHelper;
import com.lorlemex.bikeassistant.util.comment.inter.CommentCallback;
import com.lorlemex.bikeassistant.view.info.adpter.InfoCommentsAdapter;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;
import com.lorlemex.bikeassistant.view.info.entity.CommentListEntity;
import com.lorlemex.bikeassistant.view.info.entity.InfoDetailEntity;
import com.lorlemex.bikeassistant.view.info.entity.InfoEntity;
import com.lorlemex.bikeassistant.view.info.entity.ReplayCommentEntity;
import com.lorlemex.bikeassistant.view.info.event.InfoCommentEvent;
import com.lorlemex.bikeassistant.view.info.event.InfoThumbEvent;
import com.lorlemex.bikeassistant.view.moments.entiey.ThumbEntity;
import com.lorlemex.bikeassistant.widget.dialog.MyOperationDialog;
import com.lorlemex.bikeassistant.widget.dialog.listener.OperationDialogClickListener;
import com.lorlemex.bikeassistant.widget.dialogfragment.inter.DialogDismissListener;
import com.lorlemex.bikeassistant.widget.keyboard.KeyboardLayout;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.callback.DrawableGetter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InfoNewsDetailActivity extends BaseRecyclerActivity<CommentListEntity> {
    /**
     * Created in initHeadView; getList and initViewData write into it, so the header has to exist
     * before the first load returns.
     */
    private InfoNewsDetailHeadHolder holder;
    private String informationId;
    /**
     * Makes sure the title, source, date and rich text body are filled only on the first load, so
     * a refresh does not render the HTML content again.
     */
    private boolean isInit;
    /**
     * Option labels for the operation dialog: index 0 is the action (reply or delete) and index 1
     * is cancel.
     */
    private String[] replay, delete;
    private InfoCommentsAdapter adapter;
    private CommentHelper<ReplayCommentEntity> commentHelper;
    /**
     * Keeps unsent comment text across dialog closes, because each new CommentHelper is seeded
     * with it.
     */
    private String mCommentContent;
    /**
     * currentThumbState is 1 when liked. All three values are reset from the server on every load
     * and adjusted locally between loads.
     */
    private int currentThumbState, currentThumbCount, currentCommentCount;
    private InfoEntity infoEntity;
    @Bind(R.id.public_comments_bottom_layout)
    LinearLayout public_comments_bottom_layout;
    @Bind(R.id.pcbl_like_count)
    TextView pcbl_like_count;
    @Bind(R.id.pcbl_comment_count)
    TextView pcbl_comment_count;
    @Bind(R.id.keyboard_layout)
    KeyboardLayout keyboard_layout;
    /**
     * Set in success just before a refresh and cleared in initViewData, so each success toast
     * appears only after the reloaded data is shown.
     */
    private boolean commentSuccess, deleteCommentSuccess;

    @Override
    public int getTitleRes() {
        return R.string.string_detail;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_info_news_detail;
    }

    @Override
    public float getDividerHeight() {
        return 1f;
    }

    class InfoNewsDetailHeadHolder extends RecyclerViewHolder {
        @Bind(R.id.hind_title)
        TextView hind_title;
        @Bind(R.id.hind_primary_content)
        TextView hind_primary_content;
        @Bind(R.id.hind_source)
        TextView hind_source;
        @Bind(R.id.hind_date)
        TextView hind_date;
        @Bind(R.id.hind_content)
        TextView hind_content;
        @Bind(R.id.news_divider)
        TextView news_divider;
        @Bind(R.id.empty_no_comment_layout)
        LinearLayout empty_no_comment_layout;
        public InfoNewsDetailHeadHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // 键盘默认隐藏，弹出时调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Built from string resources when the view is set up, because onOperationDialog needs
        // them on every item click.
        replay = new String[]{context.getString(R.string.reply), context.getString(R.string.cancel)};
        delete = new String[]{context.getString(R.string.delete), context.getString(R.string.cancel)};
        // The detail response carries the comments with it, so the list turns off load-more
        // paging.
        refreshRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // If the extra is absent this is null, and it is passed to FetchDetails unchanged.
        informationId = intent.getStringExtra("informationId");
    }

    @Override
    public int getHeadViewLayoutId() {
        return R.layout.head_info_news_detail;
    }

    @Override
    public void initHeadView(View headview) {
        holder = new InfoNewsDetailHeadHolder(headview);
    }

    @Override
    public BaseRecyclerAdapter<CommentListEntity> getAdapter() {
        adapter = new InfoCommentsAdapter(context, new SCallBackComments<ReplayCommentEntity>() {
            @Override
            public void onReplay(ReplayCommentEntity comment) {
                showCommentDialog(comment);
            }

            @Override
            public void onDelete(String commentId) {
                // A delete started from inside the adapter uses code 2, the same code as a delete
                // from the item dialog, so both are handled in the same branch of success.
                SFactory.getCommentService().Delete(callback, 2, commentId);
            }

            @Override
            public void onOperationPosition(int parentPosition, int childPosition) {

            }
        });
        return adapter;
    }

    @Override
    public void getData(int requestCode) {
        // The load code is passed through as the request code, so success can tell this load apart
        // from codes 1 to 4.
        SFactory.getInformationService().FetchDetails(callback, requestCode, informationId);
    }

    @Override
    public ArrayList<CommentListEntity> getList(int requestCode, String json) {
        // The TypeToken keeps the generic SingleResult<InfoDetailEntity> type, so Data is parsed
        // as the detail entity and not as a plain map.
        SingleResult<InfoDetailEntity> baseEntity = GsonUtil.from(json,
                new TypeToken<SingleResult<InfoDetailEntity>>() {
                });
        // A negative Status or a response that cannot be parsed is treated as missing content: the
        // dialog closes the activity and the method returns null.
        if (baseEntity != null && baseEntity.Status >= 0) {
            // infoEntity has to be set before initViewData, which reads every header value and
            // count from it.
            infoEntity = baseEntity.Data.Item;
            initViewData();
            ArrayList<CommentListEntity> list = baseEntity.Data.CommentInfo.Data.Items;
            if (NullUtil.isNotNull(list)) {
                holder.empty_no_comment_layout.setVisibility(View.GONE);
                // 只有一条评论时追加“没有更多”的尾项，否则去掉已有的尾项
                if (baseEntity.Data.CommentInfo.Data.Count == 1) {
                    list.add(new CommentListEntity(-1));
                } else {
                    // This checks the list already on screen, not the new one. For example, when a
                    // refresh goes from one comment to two, the old -1 marker at the end is
                    // removed.
                    if (NullUtil.isNotNull(getList()) && getListItem(getList().size() - 1).ItemType == -1) {
                        remove(getList().size() - 1);
                    }
                }
            } else {
                holder.empty_no_comment_layout.setVisibility(View.VISIBLE);
            }
            return list;
        } else {
            DialogUtil.showInexistenceDialog(context, getString(R.string.string_this_content_is_inexistence), new SCallBackNoParams() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });
        }
        return null;
    }

    /**
     * The same handler is also attached by the view binder's debounced listeners, so taps on the
     * layout and on the count text act the same way.
     */
    @OnClick({R.id.pcbl_like_layout, R.id.pcbl_like_count, R.id.pcbl_comment_layout, R.id.pcbl_comment_count})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.pcbl_like_layout:
            case R.id.pcbl_like_count:
                // The current state is sent so the server can toggle the like. 1000 is the same
                // target type set on the adapter and on new comments.
                ThumbEntity likeEntity = new ThumbEntity(currentThumbState, 1000, infoEntity.InformationId);
                SFactory.getThumbService().Switch(callback, 3, likeEntity);
                break;
            case R.id.pcbl_comment_layout:
            case R.id.pcbl_comment_count:
                // A null reply target opens the dialog for a top-level comment on the news item.
                showCommentDialog(null);
                break;
        }
    }

    /**
     * The header part is guarded by isInit, but the counts and toasts below it run on every load.
     */
    private void initViewData() {
        if (!isInit) {
            holder.hind_title.setText(infoEntity.Title);
            if (NullUtil.isNotNull(infoEntity.PrimaryInfo)) {
                holder.hind_primary_content.setVisibility(View.VISIBLE);
                holder.hind_primary_content.setText(infoEntity.PrimaryInfo);
            } else {
                holder.hind_primary_content.setVisibility(View.GONE);
            }
            holder.hind_source.setText(infoEntity.Source);
            holder.news_divider.setVisibility(View.VISIBLE);
            // PublishTime is converted from UTC to local time and shown in a month-day pattern.
            holder.hind_date.setText(TimeConverterUtil.defaultUtc2Local(infoEntity.PublishTime, "MM月dd日"));
            if (NullUtil.isNotNull(infoEntity.Content)) {
                // RichText renders the HTML body into the TextView and uses the placeholder
                // drawable for embedded images.
                RichText
                        .fromHtml(infoEntity.Content)
                        .placeHolder(new DrawableGetter() {
                            @Override
                            public Drawable getDrawable(ImageHolder holderImage, RichTextConfig config, TextView textView) {
                                return getResources().getDrawable(R.mipmap.img_placeholder_1440_762);
                            }
                        })
                        .into(holder.hind_content);
            }
            // The adapter needs the news id and target type to build the comments it sends itself.
            adapter.setRootId(infoEntity.InformationId);
            adapter.setTargetType(1000);
            isInit = true;
        }
        // The server values replace any local increments made in success since the last load.
        currentCommentCount = infoEntity.CommentCount;
        pcbl_comment_count.setText(String.valueOf(infoEntity.CommentCount));
        currentThumbState = infoEntity.IsLike;
        currentThumbCount = infoEntity.ThumbCount;
        ShowUtil.displayLikeBig(context, pcbl_like_count, currentThumbState, currentThumbCount);
        if (commentSuccess) {
            SToast.showShort(context, R.string.string_comment_success);
            commentSuccess = false;
        }
        if (deleteCommentSuccess) {
            SToast.showShort(context, R.string.string_delete_success);
            deleteCommentSuccess = false;
        }
    }

    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        // Every list row leads to the operation dialog for that row's comment.
        CommentListEntity commentListEntity = getListItem(position);
        onOperationDialog(commentListEntity.Item);
    }

    private void onOperationDialog(final CommentEntity data) {
        //判断是否为本人
        String myUserId = UserUtil.getUserId(context);
        // The user's own comments get the delete option; anyone else's get reply.
        if (myUserId.equals(data.UserId)) {
            MyOperationDialog dialogFragmentList = new MyOperationDialog(context, delete);
            dialogFragmentList.setDialogOnClickListener(new OperationDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Only index 0 does anything; index 1 is cancel.
                    if (position == 0) {//删除
                        SFactory.getCommentService().Delete(callback, 2, data.CommentId);
                    }
                }
            });
        } else {
            MyOperationDialog dialogFragmentList = new MyOperationDialog(context, replay);
            dialogFragmentList.setDialogOnClickListener(new OperationDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0://回复
                            showCommentDialog(new ReplayCommentEntity(data.CommentId, data.UserId, data.UserNickname));
                            break;
                    }
                }
            });
        }
    }

    private void showCommentDialog(ReplayCommentEntity replayComment) {
        // A new helper is made on each open, seeded with the saved draft, so text typed earlier
        // comes back.
        commentHelper = new CommentHelper<ReplayCommentEntity>(context, keyboard_layout, mCommentContent);
        commentHelper.setCommentCallback(new CommentCallback<ReplayCommentEntity>() {
            @Override
            public void onComment(String content, ReplayCommentEntity replayComment) {
                addComment(content, replayComment);
            }
        });
        commentHelper.setDialogDismiss(new DialogDismissListener() {
            @Override
            public void onDismiss(boolean dismissType) {
                // The draft is saved whatever dismissType is, including after a send.
                mCommentContent = commentHelper.getCommentContent();
            }
        });
        commentHelper.show(getSupportFragmentManager(), replayComment);
    }

    private void addComment(String content, ReplayCommentEntity replayComment) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.RootId = infoEntity.InformationId;
        commentEntity.Content = content;
        // A reply hangs under the comment being answered. A top-level comment uses the news id as
        // its SupId and the news source as its target nickname.
        if (replayComment != null) {
            commentEntity.TargetType = 1000;
            commentEntity.SupId = replayComment.supId;
            commentEntity.TargetUserId = replayComment.targetUserId;
            commentEntity.TargetNickname = replayComment.targetNickname;
        } else {
            commentEntity.TargetType = 1000;
            commentEntity.SupId = commentEntity.RootId;
            commentEntity.TargetNickname = infoEntity.Source;
        }
        // Code 1 sends the result to the comment branch of success.
        SFactory.getCommentService().Add(callback, 1, commentEntity);
    }

    @Override
    public void success(int requestCode, String response) {
        // The parent class handles the detail load; this switch covers only codes 1 to 4.
        super.success(requestCode, response);
        switch (requestCode) {
            case 1: // 评论
                SingleResult<CommentEntity> commentSingleResult = GsonUtil.from(response,
                        new TypeToken<SingleResult<CommentEntity>>() {
                        });
                if (commentSingleResult != null) {
                    if (commentSingleResult.Status >= 0) {
                        // The refresh reloads the details. Meanwhile the local count is
                        // incremented and posted right away: for example, 5 comments become 6
                        // before the reload confirms the number.
                        showProgress();
                        onRefresh();
                        commentSuccess = true;
                        currentCommentCount++;
                        EventBus.getDefault().post(new InfoCommentEvent(commentSingleResult.Data.RootId, currentCommentCount));
                    } else {
                        SToast.showShort(context, commentSingleResult.Message);
                    }
                }
                break;
            case 2: // 删除
                SingleResult<CommentEntity> deleteCommentSingleResult = GsonUtil.from(response,
                        new TypeToken<SingleResult<CommentEntity>>() {
                        });
                if (deleteCommentSingleResult != null) {
                    if (deleteCommentSingleResult.Status >= 0) {
                        showProgress();
                        onRefresh();
                        deleteCommentSuccess = true;
                        // This mirrors the comment branch: 6 becomes 5, it is posted at once, and
                        // the next reload overwrites it with the server count.
                        currentCommentCount--;
                        EventBus.getDefault().post(new InfoCommentEvent(deleteCommentSingleResult.Data.RootId, currentCommentCount));
                    } else {
                        SToast.showShort(context, deleteCommentSingleResult.Message);
                    }
                }
                break;
            case 3: // 点赞
                SingleResult<ThumbEntity> thumbEntitySingleResult = GsonUtil.from(response,
                        new TypeToken<SingleResult<ThumbEntity>>() {
                        });
                if (thumbEntitySingleResult != null && thumbEntitySingleResult.Status >= 0) {
                    // The like toggles locally on success. For example, state 1 with count 10
                    // becomes state 0 with count 9. Nothing is refreshed, so the server count
                    // arrives only with the next load.
                    if (currentThumbState == 1) { // 取消点赞
                        currentThumbState = 0;
                        currentThumbCount--;
                    } else { // 点赞
                        currentThumbState = 1;
                        currentThumbCount++;
                    }
                    ShowUtil.displayLikeBig(context, pcbl_like_count, currentThumbState, currentThumbCount);
                    EventBus.getDefault().post(new InfoThumbEvent(thumbEntitySingleResult.Data.TargetId, currentThumbCount));
                }
                break;
            case 4:
                // Parsed as a raw SingleResult because only Status is read here.
                SingleResult baseEntity = GsonUtil.from(response, SingleResult.class);
                if (baseEntity != null && baseEntity.Status >= 0) {
                    SToast.showShort(context, R.string.string_report_success);
                }
                break;
        }
    }
}
