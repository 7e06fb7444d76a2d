/*
 * Shows one bound device: a fixed list of ten background images below a header. The header holds
 * the device name, connection and battery status, and a switch that connects or disconnects the
 * device over Bluetooth. The device arrives through the arguments set by newInstance and read in
 * initView. onResume and each DeviceConnectChangeDEvent recompute deviceStatus by comparing the
 * currently connected MAC with the device's MAC. The switch handler reads that field to choose
 * between connecting and disconnecting. Connecting saves the MAC, scans for up to 20 seconds and
 * connects when a matching device appears.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.scan.ListScanCallback;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.fragment.BaseRecyclerFragment;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.other.fastble.FastBleHelper;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.view.index.adapter.DeviceDetailAdapter;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.event.DeviceConnectChangeDEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设备总控制(详情)
 */
public class DeviceDetailFragment extends BaseRecyclerFragment<Integer> {

    /**
     * Null until initHeadView runs. onResume and refreshDeviceStatus use it without a check.
     */
    private DeviceDetailHolder holder;
    private BindDeviceEntity entity;

    /**
     * These ten ids become the adapter rows, in this order.
     */
    private int[] imgs = new int[]{
            R.mipmap.img_device_detail_bg_1,
            R.mipmap.img_device_detail_bg_2,
            R.mipmap.img_device_detail_bg_3,
            R.mipmap.img_device_detail_bg_4,
            R.mipmap.img_device_detail_bg_5,
            R.mipmap.img_device_detail_bg_6,
            R.mipmap.img_device_detail_bg_7,
            R.mipmap.img_device_detail_bg_8,
            R.mipmap.img_device_detail_bg_9,
            R.mipmap.img_device_detail_bg_10
    };

    /**
     * Holds only 0 or 1, and only refreshDeviceStatus writes it.
     */
    private int deviceStatus = 0;   //0代表设备未连接   1代表设备已经连接。

    public static DeviceDetailFragment newInstance(BindDeviceEntity entity) {
        DeviceDetailFragment fragment = new DeviceDetailFragment();
        Bundle bundle = new Bundle();
        // The key is the entity class's simple name. initView reads the entity back with the same
        // key.
        bundle.putParcelable(BindDeviceEntity.class.getSimpleName(), entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        entity = getArguments().getParcelable(BindDeviceEntity.class.getSimpleName());
        // The rows are fixed in getAdapter, and getData and getList supply none, so pull refresh
        // and load more are switched off.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    public BaseRecyclerAdapter<Integer> getAdapter() {
        DeviceDetailAdapter adapter = new DeviceDetailAdapter(context);
        ArrayList<Integer> list = new ArrayList<>();
        // Each int id is boxed into the Integer list that the adapter expects.
        for (Integer i : imgs) {
            list.add(i);
        }
        adapter.setList(list);
        return adapter;
    }

    @Override
    public void getData(int what) {

    }

    @Override
    public ArrayList<Integer> getList(int what, String content) {
        return null;
    }

    @Override
    public void initHeadView(View headview) {
        holder = new DeviceDetailHolder(headview);
    }

    @Override
    public int getHeadViewLayoutId() {
        return R.layout.head_device_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no entity the header keeps its layout defaults and deviceStatus stays 0.
        if (entity != null) {
            holder.fdd_device_name.setText(entity.DeviceName);
            refreshDeviceStatus();
        }
    }

    private void refreshDeviceStatus() {
        String currentConnectBleMac = BleHelper.getInstance().getCurrentConnectBleMac(context);
        // deviceStatus becomes 1 only when StringUtil.isSameDevice reports a match. A null current
        // MAC is passed straight to that check.
        boolean isSameMac = StringUtil.isSameDevice(currentConnectBleMac, entity.DeviceMac);
        deviceStatus = isSameMac ? 1 : 0;
        switch (deviceStatus) {
            case 0:
                holder.fdd_device_status_img.setImageResource(R.mipmap.img_btn_mohe_ununited);
                holder.fdd_device_status_text.setText(R.string.string_connect_right_now);
                holder.fdd_power_status_img.setImageResource(R.mipmap.img_dianchi_moren);
                holder.fdd_power_status_text.setText(R.string.string_wait_connect);
                break;
            case 1:
                holder.fdd_device_status_img.setImageResource(R.mipmap.img_btn_mohe_not);
                holder.fdd_device_status_text.setText(R.string.string_disconnect_device);
                // The battery icon and text follow BleHelper's static powerIsEnough flag, and only
                // while connected.
                if (BleHelper.powerIsEnough) {
                    holder.fdd_power_status_img.setImageResource(R.mipmap.img_dianchi_chongzu);
                    holder.fdd_power_status_text.setText(R.string.string_power_enough);
                } else {
                    holder.fdd_power_status_img.setImageResource(R.mipmap.img_dianchi_buzu);
                    holder.fdd_power_status_text.setText(R.string.string_power_not_enough);
                }
                break;
        }
    }

    /**
     * An inner (non-static) class, so onViewClick can read the fragment's deviceStatus, entity and
     * context.
     */
    public class DeviceDetailHolder extends RecyclerViewHolder {
        @Bind(R.id.fdd_device_name)
        TextView fdd_device_name;

        @Bind(R.id.fdd_device_status_img)
        ImageView fdd_device_status_img;

        @Bind(R.id.fdd_device_status_text)
        TextView fdd_device_status_text;

        @Bind(R.id.fdd_power_status_img)
        ImageView fdd_power_status_img;

        @Bind(R.id.fdd_power_status_text)
        TextView fdd_power_status_text;

        @OnClick({R.id.fdd_device_switch})
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.fdd_device_switch:
                    switch (deviceStatus) {
                        case 0:     //连接设备
                            String mac = BleHelper.getInstance().getCurrentConnectBleMac(context);
                            // Any connected device, even this same one, blocks a new connection
                            // until it is disconnected.
                            if (NullUtil.isNotNull(mac)) {
                                SToast.showShort(context, R.string.string_current_have_connecting_device_please_disconnect_replay);
                                return;
                            }

                            // When checkBleStatus returns false, nothing is saved and no scan
                            // starts.
                            if (!BleHelper.getInstance().checkBleStatus(context)) {
                                return;
                            }

                            BleHelper.isNeedReviseDevice = false;
                            // The target MAC is stored before scanning starts.
                            BleHelper.getInstance().saveAssignBleMac(context, entity.DeviceMac);
                            scanAndConnect(entity.DeviceMac);
                            break;
                        case 1:     //断开连接
                            // deviceStatus and the header are not changed here. They update on the
                            // next DeviceConnectChangeDEvent or onResume.
                            BleHelper.getInstance().disconnectBle(context);
                            SToast.showShort(context, "已断开和设备的连接");
                            break;
                    }
                    break;
            }
        }

        public DeviceDetailHolder(View itemView) {
            super(itemView);
        }
    }

    /*
     * 自动扫描附近设备，并连接。
     */
    private void scanAndConnect(final String mac) {

        // The progress dialog stays up while scanning. onScanning replaces its text, or
        // onScanComplete dismisses it when nothing matched.
        DialogUtil.skipFullDialog(context, "progress", getString(R.string.string_ble_scanning));
        // 20000 is the scan window in milliseconds.
        FastBleHelper.getBleManager(context).scanDevice(new ListScanCallback(20000) {
            @Override
            public void onScanning(ScanResult result) {
                BluetoothDevice device = result.getDevice();
                String address = device.getAddress();
                // An exact, case-sensitive string comparison of the entity's MAC with each scanned
                // address.
                if (mac.equals(address)) {
                    try {
                        // The activity's string: the user may have left this screen during the scan.
                        DialogUtil.skipFullDialog(context, "progress", context.getString(R.string.string_ble_connecting));
                        BleHelper.getInstance().connectDevice(context, mac);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScanComplete(ScanResult[] results) {
                // Counts matches among all results. Any match means onScanning has already started
                // connecting, so the dialog is left alone. Example: five results, none matching,
                // gives a count of 0, a toast and a dismissed dialog.
                int resultCount = 0;
                for (ScanResult result : results) {
                    BluetoothDevice device = result.getDevice();
                    String address = device.getAddress();
                    if (mac.equals(address)) resultCount++;
                }
                if (resultCount == 0) {
                    SToast.showShort(context, "扫描完成，暂未发现该设备");
                    DialogUtil.dismissBleDialog();
                }
            }
        });
    }

    @Subscribe
    public void onConnectChange(DeviceConnectChangeDEvent event) {
        // The event's contents are not read. Any non-null event triggers a fresh comparison of the
        // connected MAC.
        if (event != null) {
            refreshDeviceStatus();
        }
    }

    @Override
    public boolean isRegistEventBus() {
        return true;
    }
}
