/*
 * Renders a user's moments on a personal home page. Each row shows the avatar, nickname, creation
 * date, like and comment counts, optional text and up to three image thumbnails. A delete button
 * appears only when isMine is true. Like toggles and deletions go to SFactory services through one
 * shared RequestCallback, and the request codes tell them apart: 1 for a like, 2 for a delete.
 * Since the callback is shared, the listeners store the target row in fields before each request
 * and success reads those fields back, so they describe only the latest request of each kind.
 */
package com.lorlemex.bikeassistant.view.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.ThumbEntity;

import java.util.ArrayList;

/**
 * 个人中心适配器
 */
public class HomePageMomentsAdapter extends BaseRecyclerAdapter<MomentEntity> {

    /**
     * Both params share one square size. otherImgParams adds a 10dp left margin to space the
     * second and third thumbnails. The same two instances are reused for every row.
     */
    private LinearLayout.LayoutParams firstImgParams, otherImgParams;

    private RequestCallback callback;

    /**
     * Snapshot of the row whose like was last tapped, taken at click time. success uses it to
     * compute the new like state and count.
     */
    private int currentThumbPosition, currentThumbState, currentThumbCount;
    private boolean isMine;

    /**
     * Position of the row whose delete request is pending; it is set just before the request is
     * sent.
     */
    private int deletePosition;

    public HomePageMomentsAdapter(Context context, boolean isMine) {
        super(context);
        this.isMine = isMine;

        // Side length of each thumbnail: the screen width minus 70dp, split in three with integer
        // division. Example: a 1080px screen where 70dp converts to 210px gives (1080 - 210) / 3 =
        // 290px.
        int imgWH = (ScreenUtil.getScreenWidth(context) - DipUtil.dip2px(context, 70)) / 3;
        firstImgParams = new LinearLayout.LayoutParams(imgWH, imgWH);
        otherImgParams = new LinearLayout.LayoutParams(imgWH, imgWH);
        otherImgParams.setMargins(DipUtil.dip2px(context, 10), 0, 0, 0);

        // Must run after super(context), because the callback is built with the context that the
        // base adapter holds.
        initCallback();
    }

    private void initCallback() {
        callback = new RequestCallback(context) {
            @Override
            public void success(int code, String result) {
                // code is the request code the caller passed to the service: 1 from
                // onThumbListener, 2 from the delete dialog.
                switch (code) {
                    case 1:
                        SingleResult<ThumbEntity> likeResult = GsonUtil.from(result,
                                new TypeToken<SingleResult<ThumbEntity>>() {});
                        // A result that fails to parse, or a Status below zero, leaves the row
                        // unchanged.
                        if (likeResult != null && likeResult.Status >= 0) {
                            MomentEntity data = getListItem(currentThumbPosition);
                            // Flips the snapshot state. A row that was liked (1) becomes 0 with
                            // the count reduced by one, for example 1 and 5 become 0 and 4. Any
                            // other state becomes 1 with the count raised by one.
                            if (currentThumbState == 1) {
                                data.IsLike = 0;
                                data.ThumbCount = currentThumbCount - 1;
                            } else {
                                data.IsLike = 1;
                                data.ThumbCount = currentThumbCount + 1;
                            }
                            set(currentThumbPosition, data);
                        }
                        break;
                    case 2:
                        SingleResult<MomentEntity> deleteResult = GsonUtil.from(result,
                                new TypeToken<SingleResult<MomentEntity>>() {});
                        if (deleteResult != null && deleteResult.Status >= 0) {
                            SToast.showShort(context, R.string.string_delete_success);
                            // Removes the entry at the position captured when the delete dialog's
                            // row was bound, and shows a success toast first.
                            remove(deletePosition);
                        }
                        break;
                }
            }

            // Failures are ignored. The like state and the list change only after a successful
            // response, so there is nothing to roll back.
            @Override
            public void failure(int code, String result) {

            }
        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_home_page_moments;
    }

    @Override
    protected RecyclerViewHolder getHolder(View itemView) {
        return new SimpleViewHolder(itemView);
    }

    /**
     * Recycled holders keep the settings of their previous row, so every visibility and listener
     * below is set again in both branches of each condition.
     */
    @Override
    protected void setView(RecyclerViewHolder holder, final int position, final MomentEntity data) {
        SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;

        // 设置头像
        GlideUtil.displayCircleHeader(simpleViewHolder.ihpm_user_icon, data.UserHeadImage);
        // 设置昵称
        simpleViewHolder.ihpm_user_name.setText(data.UserNickname);
        // 设置时间
        simpleViewHolder.ihpm_time.setText(TimeConverterUtil.defaultUtc2Local(data.CreateTime, "MM月dd日"));

        // 点赞
        ShowUtil.displayLikeSmall(context, simpleViewHolder.like, data.IsLike, data.ThumbCount);
        // 评论
        simpleViewHolder.comment.setText(String.valueOf(data.CommentCount));
        // 点赞监听器
        simpleViewHolder.like_layout.setOnClickListener(new onThumbListener(data, position));
        // The layout and the text each get their own listener with the same data and position, so
        // tapping either one toggles the like.
        simpleViewHolder.like.setOnClickListener(new onThumbListener(data, position));
        // 评论监听器
        simpleViewHolder.comment_layout.setOnClickListener(new onCommentListener(data));
        simpleViewHolder.comment.setOnClickListener(new onCommentListener(data));

        // 删除按钮
        if (isMine){
            // The delete icon is made visible here and hidden in the else branch. This keeps a
            // reused row from keeping the other state.
            simpleViewHolder.ihpm_delete.setVisibility(View.VISIBLE);
            simpleViewHolder.ihpm_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.instanceMaterialDialog(context, true, "删除该条记录",
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (which == DialogAction.POSITIVE) {
                                        // 删除
                                        deletePosition = position;
                                        // Sends the delete with request code 2. The row disappears
                                        // only once success confirms it.
                                        SFactory.getMomentService().delete(callback, 2, data.Momentld);
                                    }
                                }
                            });
                }
            });
        } else {
            simpleViewHolder.ihpm_delete.setVisibility(View.GONE);
        }

        // 处理内容
        if (NullUtil.isNotNull(data.Content)) {
            simpleViewHolder.ihpm_content.setVisibility(View.VISIBLE);
            simpleViewHolder.ihpm_content.setText(data.Content);
        } else {
            simpleViewHolder.ihpm_content.setVisibility(View.GONE);
        }

        // 处理图片
        if (NullUtil.isNotNull(data.Images)) {
            simpleViewHolder.img_layout.setVisibility(View.VISIBLE);
            // Images is a JSON string parsed into a list. A string that parses to no entries is
            // handled by case 0.
            ArrayList<PublicImgEntity> imgList = GsonUtil.getImgList(data.Images);

            // The layout params are reset on every bind so each recycled row gets the same
            // thumbnail sizes and spacing.
            simpleViewHolder.img1.setLayoutParams(firstImgParams);
            simpleViewHolder.img2.setLayoutParams(otherImgParams);
            simpleViewHolder.img3.setLayoutParams(otherImgParams);
            // With more than three images, only the first three are shown. For one or two images,
            // the unused slots are INVISIBLE rather than GONE, so they keep their space and the
            // shown thumbnails stay at the same size and position.
            switch (imgList.size()) {
                case 0:
                    // Images such as "[]" hold no picture.
                    simpleViewHolder.img_layout.setVisibility(View.GONE);
                    break;
                case 1:
                    simpleViewHolder.img1.setVisibility(View.VISIBLE);
                    simpleViewHolder.img2.setVisibility(View.INVISIBLE);
                    simpleViewHolder.img3.setVisibility(View.INVISIBLE);
                    GlideUtil.displaySmall(simpleViewHolder.img1, imgList.get(0).Url);
                    break;
                case 2:
                    simpleViewHolder.img1.setVisibility(View.VISIBLE);
                    simpleViewHolder.img2.setVisibility(View.VISIBLE);
                    simpleViewHolder.img3.setVisibility(View.INVISIBLE);
                    GlideUtil.displaySmall(simpleViewHolder.img1, imgList.get(0).Url);
                    GlideUtil.displaySmall(simpleViewHolder.img2, imgList.get(1).Url);
                    break;
                default:
                    simpleViewHolder.img1.setVisibility(View.VISIBLE);
                    simpleViewHolder.img2.setVisibility(View.VISIBLE);
                    simpleViewHolder.img3.setVisibility(View.VISIBLE);
                    GlideUtil.displaySmall(simpleViewHolder.img1, imgList.get(0).Url);
                    GlideUtil.displaySmall(simpleViewHolder.img2, imgList.get(1).Url);
                    GlideUtil.displaySmall(simpleViewHolder.img3, imgList.get(2).Url);
                    break;
            }
        } else {
            // With no Images value the whole image container is hidden, not just the three slots.
            simpleViewHolder.img_layout.setVisibility(View.GONE);
        }
    }

    public class SimpleViewHolder extends RecyclerViewHolder {

        @Bind(R.id.ihpm_user_icon)
        ImageView ihpm_user_icon;
        @Bind(R.id.ihpm_user_name)
        TextView ihpm_user_name;
        @Bind(R.id.ihpm_time)
        TextView ihpm_time;
        @Bind(R.id.ihpm_content)
        TextView ihpm_content;
        @Bind(R.id.img_layout)
        LinearLayout img_layout;
        @Bind(R.id.img1)
        ImageView img1;
        @Bind(R.id.img2)
        ImageView img2;
        @Bind(R.id.img3)
        ImageView img3;
        @Bind(R.id.like)
        TextView like;
        @Bind(R.id.like_layout)
        LinearLayout like_layout;
        @Bind(R.id.comment_layout)
        LinearLayout comment_layout;
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.ihpm_delete)
        ImageView ihpm_delete;

        public SimpleViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Opens the comment list for one moment. Momentld is passed as both id arguments, and the
     * constant 1001 is the same one used when building ThumbEntity.
     */
    private class onCommentListener implements View.OnClickListener {
        private MomentEntity data;

        public onCommentListener(MomentEntity data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            ActivityUtil.skipFirstCommentList(context, data.Momentld, data.Momentld, 1001);
        }
    }

    /**
     * 点赞
     */
    private class onThumbListener implements View.OnClickListener {

        private MomentEntity data;
        private int position;

        public onThumbListener(MomentEntity data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Stores the state, position and count before the request, because the shared callback
            // has no other way to know which row the answer belongs to.
            currentThumbState = data.IsLike;
            currentThumbPosition = position;
            currentThumbCount = data.ThumbCount;
            // ThumbEntity receives the state from before the toggle. The request is sent with code
            // 1, and only success updates the row.
            ThumbEntity thumbEntity = new ThumbEntity(currentThumbState, 1001, data.Momentld);
            SFactory.getThumbService().Switch(callback, 1, thumbEntity);
        }
    }

    /**
     * Returns false for every row in this adapter.
     */
    @Override
    public boolean isSetRippleBg() {
        return false;
    }

}
