/*
 * Lists DeviceEntity results of a device scan, one item_scan_device row each. Taps on a row's
 * connect control are reported to the callback given at construction. setView shows the name,
 * chooses the icon from DeviceType, and sets a fresh click listener on every bind, so a recycled
 * row always reports the item it currently shows.
 */
package com.lorlemex.bikeassistant.view.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.other.ble.entity.DeviceEntity;

public class ScanDeviceAdapter extends BaseRecyclerAdapter<DeviceEntity> {

    /**
     * Receives the row's DeviceEntity on each connect click. It is set only in the constructor and
     * called directly from onClick, so it must be non-null before any row is tapped.
     */
    private SCallBack<DeviceEntity> callBack;

    public ScanDeviceAdapter(Context context, SCallBack<DeviceEntity> callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_scan_device;
    }

    @Override
    protected RecyclerViewHolder getHolder(View v) {
        return new ScanDeviceHolder(v);
    }

    @Override
    protected void setView(RecyclerViewHolder viewHolder, int position, final DeviceEntity data) {
        ScanDeviceHolder holder = (ScanDeviceHolder) viewHolder;

        holder.isd_device_name.setText(data.name);
        // Type 8102 gets its own icon, while 8101 and any other value share the other icon, the
        // same mapping MyBikeDeviceAdapter uses.
        switch (data.DeviceType) {
            case 8101:
                holder.isd_device_img.setImageResource(R.mipmap.img_icon_ertong);
                break;
            case 8102:
                holder.isd_device_img.setImageResource(R.mipmap.img_icon_bali);
                break;
            default:
                holder.isd_device_img.setImageResource(R.mipmap.img_icon_ertong);
                break;
        }

        // data is final so the anonymous listener can capture it. Replacing the listener on each
        // bind stops a reused row from reporting the device it showed before.
        holder.isd_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCallBack(data);
            }
        });

    }

    class ScanDeviceHolder extends RecyclerViewHolder {

        @Bind(R.id.isd_device_img)
        ImageView isd_device_img;
        @Bind(R.id.isd_device_name)
        TextView isd_device_name;
        @Bind(R.id.isd_device_distance)
        TextView isd_device_distance;
        @Bind(R.id.isd_connect)
        TextView isd_connect;

        public ScanDeviceHolder(View v) {
            super(v);
        }
    }
}
