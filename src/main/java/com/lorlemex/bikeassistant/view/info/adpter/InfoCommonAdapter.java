/*
 * Shows a RecyclerView list of InfoEntity items in two layouts, news cards and user cards, chosen
 * per item from its infoLayoutType. getItemViewType stores the type in currentViewType, and
 * getContentViewId and getHolder read that field to pick the layout and the holder, so they depend
 * on being called after it for the same position. setView fills a news card and attaches like and
 * comment listeners. A like click saves the item's position, like state and count in shared fields
 * and sends a thumb request, and the callback uses those saved values to flip the item when the
 * server answers.
 */
package com.lorlemex.bikeassistant.view.info.adpter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.util.TimeConverterUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;
import com.lorlemex.bikeassistant.view.info.entity.InfoEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.ThumbEntity;

/**
 * info comman列表adapter
 */
public class InfoCommonAdapter extends BaseRecyclerAdapter<InfoEntity> {


    /**
     * 根据item的type判断，创建OfficeViewHolder还是UserViewHolder
     */
    private int currentViewType;
    /**
     * Width in pixels of a news card's big image: the screen width less 30 dp; the image is drawn
     * at half that height.
     */
    private final int imgW;


    public InfoCommonAdapter(Context context) {
        super(context);

        // 组织新闻大图的宽度值
        imgW = ScreenUtil.getScreenWidth(context) - DipUtil.dip2px(context, 30);
        initCallback();
    }

    /**
     * 初始化回调
     */
    private void initCallback() {
        callback = new RequestCallback(context) {
            @Override
            public void success(int method, String json) {
                switch (method) {
                    case 1: // thumb
                        SingleResult thumbResult = GsonUtil.from(json, new TypeToken<SingleResult<ThumbEntity>>() {
                        });
                        // A reply that fails to parse or has a negative Status leaves the item
                        // unchanged, so the like state on screen stays as it was.
                        if (thumbResult == null) {
                            return;
                        }
                        if (thumbResult.Status < 0) {
                            return;
                        }
                        // 刷新此条数据
                        InfoEntity item = getListItem(currentThumbPosition);
                        if (currentThumbState == 1) {//点过赞
                            item.IsLike = 0;
                            item.ThumbCount = currentThumbCount - 1;
                        } else {
                            item.IsLike = 1;
                            item.ThumbCount = currentThumbCount + 1;
                        }
                        set(currentThumbPosition, item);
                        break;
                }
            }

            @Override
            public void failure(int method, String json) {

            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list reports type 0, the news layout.
        if (position >= 0 && getList().size() > position) {
            // The type is also kept in currentViewType, because getContentViewId and getHolder
            // receive no position of their own.
            currentViewType = getListItem(position).infoLayoutType;
            return currentViewType;
        } else {
            return 0;
        }
    }

    @Override
    protected int getContentViewId() {
        int layId = R.layout.item_info_list_news;
        switch (currentViewType) {
            case 0:
                layId = R.layout.item_info_list_news;
                break;
            case 1:
                layId = R.layout.item_info_list_user;
                break;
        }
        return layId;
    }


    @Override
    protected RecyclerViewHolder getHolder(View v) {
        RecyclerViewHolder viewHolder;
        // Must agree with getContentViewId: type 1 pairs the user layout with UserViewHolder, and
        // every other type pairs the news layout with OfficeViewHolder. The casts in setView rely
        // on this pairing.
        switch (currentViewType) {
            case 0:
                viewHolder = new OfficeViewHolder(v);
                break;
            case 1:
                viewHolder = new UserViewHolder(v);
                break;
            default:
                viewHolder = new OfficeViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    protected void setView(final RecyclerViewHolder viewHolder, final int position, final InfoEntity data) {
        // Reads the type again from the item at this position rather than trusting
        // currentViewType, which is shared by all rows.
        switch (getItemViewType(position)) {
            case 0:
                final OfficeViewHolder officeViewHolder = (OfficeViewHolder) viewHolder;
                officeViewHolder.iio_title.setText(data.Title);
                officeViewHolder.iio_date.setText(TimeConverterUtil.defaultUtc2Local(data.PublishTime, "MM月dd日"));
                ShowUtil.displayLikeSmall(context, officeViewHolder.like, data.IsLike, data.ThumbCount);
                officeViewHolder.comment.setText(String.valueOf(data.CommentCount));

                //设置内容
                if (NullUtil.isNotNull(data.PrimaryInfo)) {
                    officeViewHolder.iio_primary_content.setVisibility(View.VISIBLE);
                    officeViewHolder.iio_primary_content.setText(data.PrimaryInfo);
                } else {
                    officeViewHolder.iio_primary_content.setVisibility(View.GONE);
                }

                // 设置大图
                if (NullUtil.isNotNull(data.DisplayPictures)) {
                    // Sets a 2:1 box before loading; for example, imgW 990 gives 990 by 495 px.
                    // Only the first entry parsed from DisplayPictures is shown.
                    officeViewHolder.iio_news_big_img.setLayoutParams(new LinearLayout.LayoutParams(imgW, imgW / 2));
                    officeViewHolder.iio_news_big_img.setVisibility(View.VISIBLE);

                    PublicImgEntity publicImgEntity = GsonUtil.getImgList(data.DisplayPictures).get(0);
                    GlideUtil.displayLarge(officeViewHolder.iio_news_big_img, publicImgEntity.Url);
                } else {
                    officeViewHolder.iio_news_big_img.setVisibility(View.GONE);
                }

                // 点赞
                officeViewHolder.like_layout.setOnClickListener(new onThumbListener(data, position));
                officeViewHolder.like.setOnClickListener(new onThumbListener(data, position));

                // 评论
                officeViewHolder.comment_layout.setOnClickListener(new onCommentListener(data));
                officeViewHolder.comment.setOnClickListener(new onCommentListener(data));
                break;
            case 1:

                // user holder
                final UserViewHolder userViewHolder = (UserViewHolder) viewHolder;

                userViewHolder.item_info_list_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                break;
        }
    }

    @Override
    public boolean isSetRippleBg() {
        return false;
    }

    /**
     * 官方信息的holder
     */
    public class OfficeViewHolder extends RecyclerViewHolder {

        /**
         * These fields are filled by the matching view binder. like and comment show the counts,
         * and the two layouts around them also take taps.
         */
        @Bind(R.id.item_info_list_news)
        CardView item_info_list_news;
        @Bind(R.id.iio_news_big_img)
        ImageView iio_news_big_img;
        @Bind(R.id.iio_title)
        TextView iio_title;
        @Bind(R.id.iio_primary_content)
        TextView iio_primary_content;
        @Bind(R.id.iio_date)
        TextView iio_date;
        @Bind(R.id.like)
        TextView like;
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.like_layout)
        LinearLayout like_layout;
        @Bind(R.id.comment_layout)
        LinearLayout comment_layout;

        public OfficeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 用户信息的holder
     */
    public class UserViewHolder extends RecyclerViewHolder {

        @Bind(R.id.item_info_list_user)
        CardView item_info_list_user;


        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /************************** onclick listener *********************************************/

    private RequestCallback callback;
    /**
     * A snapshot of one click, shared by onThumbListener and the callback: the item's IsLike, its
     * position and its ThumbCount. Only one snapshot is kept, and each click replaces it.
     */
    private int currentThumbState;
    private int currentThumbPosition;
    private int currentThumbCount;

    /**
     * 点赞
     */
    private class onThumbListener implements View.OnClickListener {

        private InfoEntity data;
        private int position;

        public onThumbListener(InfoEntity data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Saves the state before the request so that the reply can toggle from it. The current
            // IsLike is sent with the item's InformationId under request id 1, which the callback
            // matches.
            currentThumbState = data.IsLike;
            currentThumbPosition = position;
            currentThumbCount = data.ThumbCount;

            ThumbEntity thumbEntity = new ThumbEntity(currentThumbState, 1000, data.InformationId);
            SFactory.getThumbService().Switch(callback, 1, thumbEntity);
        }


    }

    /**
     * 评论
     */
    private class onCommentListener implements View.OnClickListener {

        private InfoEntity data;

        public onCommentListener(InfoEntity data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Passes InformationId as both id arguments, with the same 1000 that the thumb request
            // uses.
            ActivityUtil.skipFirstCommentList(context, data.InformationId, data.InformationId, 1000);
        }
    }

}
