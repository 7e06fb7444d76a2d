/*
 * Shows a grid of image cells as square tiles of layoutWH pixels, where an empty string marks the
 * add-image slot. setView loads each path through GlideUtil, or the add placeholder for the empty
 * entry, and hides the delete icon on that slot. Taps are reported through two SCallBack<Integer>
 * setters: image taps give the position, or -1 for the add slot, and delete taps give the
 * position.
 */
package com.lorlemex.bikeassistant.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;

/**
 * 选择图片
 */
public class PublicSelectImageAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Used as both width and height of every cell, so each tile is square.
     */
    private int layoutWH;
    private SCallBack<Integer> imgClickCallback;//点击图片回调，点击添加图片时传-1
    private SCallBack<Integer> imgDeleteCallback;//点击删除图片回调

    public PublicSelectImageAdapter(Context context, int layoutWH) {
        super(context);
        this.layoutWH = layoutWH;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.public_img_layout;
    }

    @Override
    protected RecyclerViewHolder getHolder(View v) {
        return new ImageHolder(v);
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, final int position, final String data) {
        ImageHolder holder = (ImageHolder) viewHolder;
        // New params are applied on every bind, so recycled cells keep the square size.
        holder.public_img_layout.setLayoutParams(new ViewGroup.LayoutParams(layoutWH, layoutWH));
        // The empty string is the add slot: the placeholder icon is shown and the delete icon
        // hidden.
        if (data.equals("")) {
            GlideUtil.displaySmall(holder.pil_img, "", R.mipmap.img_add_big);
            holder.pil_delete.setVisibility(View.GONE);
        } else {
            GlideUtil.displaySmall(holder.pil_img, data);
            holder.pil_delete.setVisibility(View.VISIBLE);
        }
        holder.pil_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For items ["a", "b", ""], tapping the second reports 1 and the third reports -1.
                // Both callbacks are used without a null check, so their setters must be called
                // before the user can tap.
                if (data.equals(""))
                    imgClickCallback.onCallBack(-1);
                else
                    imgClickCallback.onCallBack(position);
            }
        });
        holder.pil_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the cell is bound.
                imgDeleteCallback.onCallBack(position);
            }
        });
    }

    /**
     * Non-static holder whose three fields are filled by the generated ImageHolder view binder.
     */
    public class ImageHolder extends RecyclerViewHolder {
        @Bind(R.id.public_img_layout)
        RelativeLayout public_img_layout;

        @Bind(R.id.pil_img)
        ImageView pil_img;

        @Bind(R.id.pil_delete)
        ImageView pil_delete;

        public ImageHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the position, or -1 for the add slot.
     */
    public void setImgClickCallback(SCallBack<Integer> imgClickCallback) {
        this.imgClickCallback = imgClickCallback;
    }

    /**
     * Receives the position of the cell whose delete icon was tapped.
     */
    public void setImgDeleteCallback(SCallBack<Integer> imgDeleteCallback) {
        this.imgDeleteCallback = imgDeleteCallback;
    }
}
