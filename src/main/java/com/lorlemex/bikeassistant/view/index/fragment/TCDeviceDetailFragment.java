/*
 * Shows one bound bike device as a header above a fixed list of ten background images. The header
 * says whether the phone's current BLE connection is this device and shows its battery state. The
 * entity arrives through the fragment arguments, and the header holder is created in initHeadView.
 * refreshDeviceStatus recomputes the shared deviceStatus on resume and on each
 * DeviceConnectChangeDEvent. The header switch reads that status and either disconnects, or scans
 * for this device's MAC and connects when the device appears. Nothing is fetched remotely: refresh
 * and paging are off, getData is empty and getList returns null.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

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
 * 设备详情
 */
public class TCDeviceDetailFragment extends BaseRecyclerFragment<Integer> {
    /**
     * Header holder; it stays null until initHeadView runs, and onResume and refreshDeviceStatus
     * use it without a null check.
     */
    private DeviceDetailHolder holder;
    /**
     * Device shown on this screen, read from the arguments in initView. Its DeviceMac is compared
     * with the connected MAC and used as the scan target.
     */
    private BindDeviceEntity entity;
    /**
     * Resource ids of the ten background images that the adapter shows as list rows, in this
     * order.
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
            R.mipmap.img_device_detail_bg_10,
    };

    /**
     * Stores the entity under "BindDeviceEntity", the same key initView reads back, so the
     * fragment can be rebuilt from its arguments.
     */
    public static TCDeviceDetailFragment newInstance(BindDeviceEntity entity) {
        TCDeviceDetailFragment fragment = new TCDeviceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BindDeviceEntity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        // Assumes the fragment was created by newInstance; without arguments, getArguments returns
        // null and the next call throws.
        Bundle bundle = getArguments();
        entity = bundle.getParcelable("BindDeviceEntity");
        // The list content is built locally in getAdapter, so pull-to-refresh and load-more are
        // switched off.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public BaseRecyclerAdapter<Integer> getAdapter() {
        // Boxes each image id into an Integer list because the adapter is typed on Integer. The
        // list is set once here and not changed elsewhere in this class.
        DeviceDetailAdapter adapter = new DeviceDetailAdapter(context);
        ArrayList<Integer> list = new ArrayList<>();
        for (int e : imgs) {
            list.add(e);
        }
        adapter.setList(list);
        return adapter;
    }

    /**
     * No server data backs this list, so loading does nothing.
     */
    @Override
    public void getData(int tag) {

    }

    @Override
    public ArrayList<Integer> getList(int resultCode, String json) {
        // There is no JSON result to parse for this screen.
        return null;
    }

    @Override
    public void initHeadView(View headview) {
        // Creates the holder that owns the header's status views and switch; onResume and
        // refreshDeviceStatus depend on it.
        holder = new DeviceDetailHolder(headview);
    }

    @Override
    public int getHeadViewLayoutId() {
        return R.layout.head_device_detail;
    }

    @Override
    public boolean isRegistEventBus() {
        // onConnectChange only receives events while this fragment is registered with EventBus,
        // and this flag is the fragment's opt-in.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an entity there is no name or MAC to show, so the header keeps its layout
        // defaults. Refreshing on every resume picks up connection changes made while another
        // screen was in front.
        if (entity != null) {
            holder.fdd_device_name.setText(entity.DeviceName);
            refreshDeviceStatus();
        }
    }

    /**
     * refreshDeviceStatus writes this value and the holder's click handler reads it. 0 means the
     * current BLE connection is not this device, or there is none; 1 means it is this device.
     */
    private int deviceStatus = 0;

    private void refreshDeviceStatus() {

        // Example: if the helper reports a MAC that StringUtil.isSameDevice matches to
        // entity.DeviceMac, deviceStatus becomes 1 and the header offers a disconnect plus the
        // battery state. Any other MAC, or none, gives 0, a connect prompt and the "wait connect"
        // power text.
        String macAddress = BleHelper.getInstance().getCurrentConnectBleMac(context);
        boolean isSameMac = StringUtil.isSameDevice(macAddress, entity.DeviceMac);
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
                // Battery state comes from the static BleHelper.powerIsEnough flag, not from the
                // event or the entity, so it is only as current as that flag.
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

    private void scanAndConnect(final String mac) {
        // The progress dialog covers the whole scan. This method dismisses it only when the scan
        // ends without finding the device.
        DialogUtil.skipFullDialog(context, "progress", getString(R.string.string_ble_scanning));
        // ListScanCallback is given a 20000 ms scan window. onScanning fires for each device
        // found, and onScanComplete receives all results when the window ends.
        FastBleHelper.getBleManager(context).scanDevice(new ListScanCallback(20000L) {
            @Override
            public void onScanning(ScanResult result) {
                String macAdd = result.getDevice().getAddress();

                // Matching uses exact, case-sensitive String.equals on the address, so mac must be
                // in the same form the scanner reports.
                if (mac.equals(macAdd)) {
                    //扫描到目标设备后开始连接
                    try {
                        // The activity's string: the user may have left this screen during the scan.
                        DialogUtil.skipFullDialog(context, "progress", context.getString(R.string.string_ble_connecting));
                        // Runs from onScanning each time a result with the target address arrives.
                        // A RemoteException from the connect call is printed and the callback
                        // carries on.
                        BleHelper.getInstance().connectDevice(context, mac);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScanComplete(ScanResult[] results) {

                // Counts results whose address equals mac. Any count above zero means the device
                // was seen and onScanning has already tried to connect, so nothing more is done
                // here.
                int resultCount = 0;
                for (ScanResult sc : results) {
                    String macAdd = sc.getDevice().getAddress();
                    if (mac.equals(macAdd)) {
                        resultCount++;
                    }
                }
                if (resultCount == 0) {
                    // Reached only when the device never appeared: the user is told, and the
                    // progress dialog is closed.
                    SToast.showShort(context, "扫描完成，暂未发现该设备");
                    DialogUtil.dismissBleDialog();
                }
            }
        });
    }

    @Subscribe
    public void onConnectChange(DeviceConnectChangeDEvent event) {
        if (event != null) {
            // Any non-null event triggers a full recompute from the helper's current MAC; none of
            // the event's own fields are read.
            refreshDeviceStatus();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_refresh_recyclerview;
    }


    /**
     * An inner, non-static holder, so its click handler can read the fragment's context, entity
     * and deviceStatus.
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

        public DeviceDetailHolder(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.fdd_device_switch})
        public void onViewClick(View v) {
            // The switch action depends on deviceStatus as last computed by refreshDeviceStatus.
            switch (v.getId()) {
                case R.id.fdd_device_switch:
                    switch (deviceStatus) {
                        case 0:
                            // In state 0, a non-null MAC means some other device is connected. The
                            // user is asked to disconnect it first, and no scan starts.
                            String macAddress = BleHelper.getInstance().getCurrentConnectBleMac(context);
                            if (NullUtil.isNotNull(macAddress)) {
                                SToast.showShort(context, R.string.string_current_have_connecting_device_please_disconnect_replay);
                                return;
                            }
                            //检查蓝牙状态，可用时再扫描并连接
                            boolean isOpen = BleHelper.getInstance().checkBleStatus(context);
                            // Only when the helper reports Bluetooth as usable are these steps
                            // taken, in this order: clear the revise flag, store this MAC as the
                            // assigned device, then scan.
                            if (isOpen) {
                                BleHelper.isNeedReviseDevice = false;
                                BleHelper.getInstance().saveAssignBleMac(context, entity.DeviceMac);
                                scanAndConnect(entity.DeviceMac);
                            }
                            break;
                        case 1:
                            // The toast appears at once, but the header changes only when a
                            // DeviceConnectChangeDEvent or the next onResume calls
                            // refreshDeviceStatus.
                            BleHelper.getInstance().disconnectBle(context);
                            SToast.showShort(context, "已断开和设备的连接");
                            break;
                    }
                    break;
            }
        }
    }
}
