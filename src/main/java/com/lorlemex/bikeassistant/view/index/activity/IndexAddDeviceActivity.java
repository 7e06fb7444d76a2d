/*
 * Scans for nearby Bluetooth bikes and lets the user pick one to connect. A scan starts when the
 * screen opens and again from the right menu. Each scan cancels any scan still running, checks the
 * Bluetooth state, clears the list and passes every result to foundDevice. foundDevice filters by
 * name, skips MACs already listed, reads a device type from the advertisement and adds the entity.
 * Tapping a row returns the entity to the caller as the activity result and starts the connection,
 * while a flag that only an EventBus event resets blocks further taps.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.scan.ListScanCallback;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseRecyclerActivity;
import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.other.ble.entity.DeviceEntity;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.other.fastble.FastBleHelper;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.view.index.adapter.ScanDeviceAdapter;
import com.lorlemex.bikeassistant.view.index.event.AtomicBooleanEvent;
import com.galtavia.smartlocker.ble.entity.ParsedAd;
import com.galtavia.smartlocker.ble.util.BleBroadcastUtil;
import com.galtavia.smartlocker.ble.util.Decoder;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

public class IndexAddDeviceActivity extends BaseRecyclerActivity<DeviceEntity> {
    @Bind(R.id.add_scan_progress)
    ProgressBar add_scan_progress;
    /**
     * 连接的开关
     */
    private AtomicBoolean connect = new AtomicBoolean(false);

    /**
     * Set when a running scan is cancelled for a new one. It stops the next scan completion from
     * showing the empty-list toast, and that completion clears it.
     */
    private boolean rescan;
    /**
     * Set in finish() so that a scan completion after the screen closes shows no toast.
     */
    private boolean isActivityFinish;

    @Override
    public int getTitleRes() {
        return R.string.string_add_device;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initView() {
        super.initView();
        // Pull-to-refresh and load-more are off because rows come only from scan callbacks, never
        // from getData paging.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setLoadingMoreEnabled(false);
        scanDevice();
    }

    @Override
    public BaseRecyclerAdapter<DeviceEntity> getAdapter() {
        return new ScanDeviceAdapter(context, new SCallBack<DeviceEntity>() {
            @Override
            public void onCallBack(DeviceEntity deviceEntity) {
                // While BleHelper reports a connected MAC, no new connection starts and the user
                // is asked to disconnect first.
                if (NullUtil.isNotNull(BleHelper.getInstance().getCurrentConnectBleMac(context))) {
                    SToast.showShort(context, R.string.string_current_have_connecting_device_please_disconnect_replay);
                } else {
                    // compareAndSet lets only the first tap through. Later taps do nothing until
                    // an AtomicBooleanEvent sets the flag back.
                    if (connect.compareAndSet(false, true)) {
                        try {
                            DialogUtil.skipFullDialog(context, "progress", getString(R.string.string_ble_connecting));
                            Intent intent = new Intent();
                            intent.putExtra("deviceEntity", deviceEntity);
                            // The chosen entity is stored as the result (code 5, extra
                            // "deviceEntity") before connecting, so the starting screen receives
                            // it when this one finishes.
                            setResult(5, intent);
                            BleHelper.getInstance().connectDevice(context, deviceEntity.mac);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Left empty, and getList returns null, because no list data comes from a server response
     * here.
     */
    @Override
    public void getData(int pagerIndex) {

    }

    @Override
    public ArrayList<DeviceEntity> getList(int tag, String jsonResult) {
        return null;
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.string_scan;
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        scanDevice();
    }

    /**
     * 打开蓝牙
     */
    private void openBle() {
        DialogUtil.showOpenBle(context, new SCallBack<Integer>() {
            @Override
            public void onCallBack(Integer integer) {
                // Any value other than 0 from the dialog closes the activity; 0 keeps it open.
                if (integer != 0) {
                    finish();
                }
            }
        });
    }

    /**
     * 扫描设备
     */
    private void scanDevice() {
        //如果上一次正在扫描，当前activity未销毁,再次扫描
        if (FastBleHelper.getBleManager(context).isInScanning()) {
            // Cancelling first keeps a single scan running, and rescan marks that the cancelled
            // scan's completion must not report an empty list.
            rescan = true;
            FastBleHelper.getBleManager(context).cancelScan();
        }
        //开启蓝牙判断
        boolean canScan = BleHelper.getInstance().checkBleStatus1(new SCallBackNoParams() {
            @Override
            public void onCallBack() {
                openBle();
            }
        });
        // Scanning starts only when checkBleStatus1 returned true; the callback handed to it leads
        // to openBle.
        if (canScan) {
            // Emptying the list first makes the duplicate check in foundDevice compare only
            // against devices from this scan.
            clear();
            // The 20000 passed to ListScanCallback is the scan timeout in milliseconds. onScanning
            // fires per device found and onScanComplete once at the end.
            FastBleHelper.getBleManager(context).scanDevice(new ListScanCallback(20000) {
                @Override
                public void onScanning(ScanResult result) {
                    foundDevice(result);
                }

                @Override
                public void onScanComplete(ScanResult[] results) {
                    // The toast needs an empty list, an activity that is not finishing and no
                    // pending rescan. In every other case rescan is cleared, even when devices
                    // were found.
                    if (!NullUtil.isNotNull(getList()) && !isActivityFinish && !rescan) {
                        SToast.showShort(context, "暂无发现设备");
                    } else {
                        rescan = false;
                    }
                    add_scan_progress.setVisibility(View.GONE);
                }

            });
            add_scan_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 扫描到设备
     *
     * @param scanResult
     */
    private void foundDevice(ScanResult scanResult) {
        String deviceName = scanResult.getDevice().getName();
        String deviceMac = scanResult.getDevice().getAddress();
        // For example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", which is then searched for in
        // the manufacturer data.
        String deviceMacNotColon = deviceMac.replaceAll(":", "");
        int rssi = scanResult.getRssi();
        SLog.e("fastBle", deviceMac + " --- " + deviceName + " --- " + rssi);
        // Only devices with a non-null name containing one of the two fixed markers are listed;
        // all others are only logged.
        if (NullUtil.isNotNull(deviceName) && (deviceName.contains("PHOENIX") || deviceName.contains("MINTBIKE"))) {
            ArrayList<DeviceEntity> deviceList = getList();
            if (NullUtil.isNotNull(deviceList)) {
                for (DeviceEntity entity : deviceList) {
                    // A MAC already in the list ends the method, so repeated advertisements of one
                    // device add only one row.
                    if (StringUtil.isSameDevice(entity.mac, deviceMac)) {
                        return;
                    }
                }
            }
            ParsedAd parsedAd = BleBroadcastUtil.parseFromBytes(scanResult.getScanRecord());
            int deviceType;
            if (parsedAd.manufacturer != null) {
                // Manufacturer data is taken from the entry keyed 0xffff and turned into a hex
                // string for the address check.
                byte[] manufacturerArr = parsedAd.manufacturer.get(0xffff);
                String manufacturerStr = Decoder.byte2HexStr(manufacturerArr);
                // If the hex string contains the colon-free MAC, the two type bytes are cut at
                // offset 6, otherwise at offset 4. They are parsed as base 16, so "002A" gives
                // type 42.
                if (StringUtil.isContainDevice(manufacturerStr, deviceMacNotColon)) {
                    byte[] typeByte = Decoder.byteCut(manufacturerArr, 6, 2);
                    deviceType = Integer.parseInt(Decoder.byte2HexStr(typeByte), 16);
                } else {
                    byte[] typeByte = Decoder.byteCut(manufacturerArr, 4, 2);
                    deviceType = Integer.parseInt(Decoder.byte2HexStr(typeByte), 16);
                }
            } else {
                // Without any manufacturer data the type falls back to the fixed value 8101.
                deviceType = 8101;
            }
            DeviceEntity deviceEntity = new DeviceEntity(deviceName, deviceMac, rssi, deviceType);
            addStart(deviceEntity);
        }
    }

    @Subscribe
    public void changeAtomicBoolean(AtomicBooleanEvent event) {
        // The event's value replaces the connect flag, which reopens or keeps blocking row taps;
        // null events are ignored.
        if (event != null) {
            connect.set(event.atomic);
        }
    }

    @Override
    public int getRightMenuColor() {
        return ContextCompat.getColor(context, R.color.textColorPrimaryDark);
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is set before cancelScan, so any completion arriving from here on shows no
        // toast.
        isActivityFinish = true;
        FastBleHelper.getBleManager(context).cancelScan();
    }

    @Override
    public boolean isRegistEventBus() {
        return true;
    }
}
