/*
 * Renders moments in a recycler list and lets the user toggle a like on each one. setView fills a
 * row from a MomentEntity and wires the like and avatar taps. A like tap records the row's
 * position, like flag and count in adapter fields, then sends a toggle request with request code
 * 1. The shared RequestCallback later reads those fields to flip the item's flag and count and
 * write the item back, so only the most recent tap is tracked at a time.
 */
package com.lorlemex.bikeassistant.view.moments.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.ThumbEntity;

import java.util.ArrayList;

public class MomentsAdapter extends BaseRecyclerAdapter<MomentEntity> {
    /**
     * Like flag of the tapped item at tap time, 1 meaning liked; the success handler uses it to
     * choose which way to flip.
     */
    private int currentThumbState;
    private RequestCallback callback;
    /**
     * Row position and count captured at tap time; the reply is applied to this position, so a
     * second tap before the reply replaces them.
     */
    private int currentThumbPosition;
    private int currentThumbCount;
    private final int imgW;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public MomentsAdapter(Context context) {
        super(context);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Width of one image column: screen width less 45dp, halved. Example: on a 1080px screen
        // where 45dp is 135px, this gives (1080 - 135) / 2 = 472.
        imgW = (screenWidth - DipUtil.dip2px(context, 45)) / 2;
        initCallback();
    }

    private void initCallback() {
        callback = new RequestCallback(context) {
            @Override
            public void success(int requestCode, String result) {
                switch (requestCode) {
                    case 1://点赞
                        SingleResult<ThumbEntity> thumbResult = GsonUtil.from(result, new TypeToken<SingleResult<ThumbEntity>>() {
                        });
                        // A negative Status or a reply that does not parse leaves the item as it
                        // was; failure likewise changes nothing.
                        if (thumbResult != null && thumbResult.Status >= 0) {
                            MomentEntity item = getListItem(currentThumbPosition);
                            // Flips from the state captured at tap time, not from the item's
                            // current values: a count of 5 with IsLike 0 becomes IsLike 1 and a
                            // count of 6.
                            if (currentThumbState == 1) {
                                item.IsLike = 0;
                                item.ThumbCount = currentThumbCount - 1;
                            } else {
                                item.IsLike = 1;
                                item.ThumbCount = currentThumbCount + 1;
                            }
                            set(currentThumbPosition, item);
                        }
                        break;
                }
            }

            @Override
            public void failure(int requestCode, String result) {

            }
        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_moments;
    }

    @Override
    protected RecyclerViewHolder getHolder(View v) {
        return new MomentsViewHolder(v);
    }

    /**
     * Runs for each bound row; data and position are final because the click listeners below
     * capture them.
     */
    @Override
    protected void setView(RecyclerViewHolder viewHolder, final int position, final MomentEntity data) {
        final MomentsViewHolder holder = (MomentsViewHolder) viewHolder;
        //设置头像
        GlideUtil.displayCircleHeader(holder.im_user_icon, data.UserHeadImage);
        //设置名称
        holder.im_user_name.setText(data.UserNickname);
        //设置点赞数
        ShowUtil.displayLikeSmall(context, holder.im_like_count, data.IsLike, data.ThumbCount);
        //设置内容
        if (NullUtil.isNotNull(data.Content)) {
            // GONE rather than INVISIBLE, so a row without text takes no space for it.
            holder.im_content.setVisibility(View.VISIBLE);
            holder.im_content.setText(data.Content);
        } else {
            holder.im_content.setVisibility(View.GONE);
        }

        // Only the first image is shown. Its height follows its own aspect ratio at the fixed
        // column width imgW. Images such as "[]" hold no picture.
        if (NullUtil.isNotNull(data.Images) && NullUtil.isNotNull(GsonUtil.getImgList(data.Images))) {
            holder.im_img.setVisibility(View.VISIBLE);
            //设置图片
            ArrayList<PublicImgEntity> imgList = GsonUtil.getImgList(data.Images);
            PublicImgEntity firstImg = imgList.get(0);
            // Height and Width arrive as strings and must parse as floats, or Float.parseFloat
            // throws.
            float scale = Float.parseFloat(firstImg.Height) / Float.parseFloat(firstImg.Width);
            // Example: an 800x600 (H x W) image at imgW 472 gives a scale of 1.333 and imgH = 629.
            int imgH = (int) (imgW * scale);
            //设置图片大小
            ViewGroup.LayoutParams params = holder.im_img.getLayoutParams();
            // The height is set before loading, so the row already has its final size while the
            // placeholder shows.
            params.height = imgH;
            holder.im_img.setLayoutParams(params);
            GlideUtil.displayMedium(holder.im_img, firstImg.Url, R.mipmap.img_placeholder_332_332);
        } else {
            holder.im_img.setVisibility(View.GONE);
        }

        //设置点赞事件
        holder.im_like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is captured before the request because the reply arrives later and only
                // then updates the item.
                currentThumbState = data.IsLike;
                currentThumbPosition = position;
                currentThumbCount = data.ThumbCount;
                // ThumbEntity inverts the flag, so a liked item sends State 0 and an unliked one
                // sends State 1.
                ThumbEntity thumbEntity = new ThumbEntity(currentThumbState, 1001, data.Momentld);
                // Request code 1 is the one the callback's switch handles.
                SFactory.getThumbService().Switch(callback, 1, thumbEntity);
            }
        });
        //跳转用户主页
        holder.im_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.skipUserHomePager(context,data.UserId);
            }
        });
    }

    @Override
    public boolean isSetRippleBg() {
        return false;
    }

    /**
     * Fields are package-visible so the generated ViewBinder in the same package can assign them.
     */
    public class MomentsViewHolder extends RecyclerViewHolder {

        /**
         * 用户头像
         */
        @Bind(R.id.im_user_icon)
        ImageView im_user_icon;
        /**
         * 用户名称
         */
        @Bind(R.id.im_user_name)
        TextView im_user_name;
        /**
         * 点赞数
         */
        @Bind(R.id.im_like_count)
        TextView im_like_count;
        /**
         * 圈子内容
         */
        @Bind(R.id.im_content)
        TextView im_content;
        /**
         * 单张图片
         */
        @Bind(R.id.im_img)
        ImageView im_img;
        /**
         * item
         */
        @Bind(R.id.item_moments)
        CardView item_moments;

        public MomentsViewHolder(View itemView) {
            super(itemView);
        }
    }

}
