/*
 * Lists bound bike devices from BindDeviceEntity items, one item_index_list row each. setView
 * first writes the device name. It then colours the name and status line by whether the device is
 * connected, and finally picks the icon and status visibility from DeviceType. Every branch sets
 * each of these view properties, so a recycled row carries nothing over from the item it showed
 * before.
 */
package com.lorlemex.bikeassistant.view.index.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;

public class MyBikeDeviceAdapter extends BaseRecyclerAdapter<BindDeviceEntity> {

    public MyBikeDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_index_list;
    }

    @Override
    protected RecyclerViewHolder getHolder(View v) {
        return new MyBikeDeviceHolder(v);
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, int position, BindDeviceEntity data) {
        final MyBikeDeviceHolder holder = (MyBikeDeviceHolder) viewHolder;
        holder.iil_device_name.setText(data.DeviceName);

        // Connected rows use the accent colour for the status and the primary colour for the name.
        // Unconnected rows use the hint colour for both. The chosen status colour is applied once
        // after the branch.
        int textColor;
        if (data.isConnect) {
            textColor = ContextCompat.getColor(context, R.color.textColorAccent);
            holder.iil_connect_status.setText(R.string.device_is_connected);
            holder.iil_device_name.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        } else {
            textColor = ContextCompat.getColor(context, R.color.textColorHint);
            holder.iil_connect_status.setText(R.string.device_is_unconnected);
            holder.iil_device_name.setTextColor(textColor);
        }
        holder.iil_connect_status.setTextColor(textColor);

        // Type 8102 gets its own icon and hides the status line. Type 8101 and every other value
        // share the other icon and show the status line, so an unknown type is drawn like 8101.
        switch (data.DeviceType) {
            case 8101:
                holder.iil_device_icon.setImageResource(R.mipmap.img_icon_ertong);
                holder.iil_connect_status.setVisibility(View.VISIBLE);
                break;
            case 8102:
                holder.iil_device_icon.setImageResource(R.mipmap.img_icon_bali);
                holder.iil_connect_status.setVisibility(View.GONE);
                break;
            default:
                holder.iil_device_icon.setImageResource(R.mipmap.img_icon_ertong);
                holder.iil_connect_status.setVisibility(View.VISIBLE);
                break;
        }

    }

    class MyBikeDeviceHolder extends RecyclerViewHolder {
        @Bind(R.id.iil_device_icon)
        ImageView iil_device_icon;
        @Bind(R.id.iil_device_name)
        TextView iil_device_name;
        @Bind(R.id.iil_connect_status)
        TextView iil_connect_status;

        public MyBikeDeviceHolder(View view) {
            super(view);
        }
    }

}
