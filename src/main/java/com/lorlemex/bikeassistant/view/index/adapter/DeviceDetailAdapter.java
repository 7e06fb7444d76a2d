/*
 * Shows a list of images, each given by an Integer, with one item_device_detail row per image. The
 * overrides supply the base adapter with the layout id and wrap each row view in a
 * DeviceDetailHolder. For each position, setView then hands that holder's image view and the row's
 * Integer to GlideUtil.
 */
package com.lorlemex.bikeassistant.view.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;

public class DeviceDetailAdapter extends BaseRecyclerAdapter<Integer> {
    public DeviceDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_device_detail;
    }

    @Override
    protected RecyclerViewHolder getHolder(View v) {
        return new DeviceDetailHolder(v);
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, int position, Integer data) {
        DeviceDetailHolder holder = (DeviceDetailHolder) viewHolder;
        GlideUtil.displayOriginal(holder.idd_img, "", data);
    }

    public class DeviceDetailHolder extends RecyclerViewHolder{


        /**
         * Filled by DeviceDetailAdapter$DeviceDetailHolder$$ViewBinder.bind and cleared by its
         * unbind. It is left package-private so that binder can write it.
         */
        @Bind(R.id.idd_img)
        ImageView idd_img;

        public DeviceDetailHolder(View v) {
            super(v);
        }
    }
}
