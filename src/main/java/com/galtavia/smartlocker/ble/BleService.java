/*
 * Runs the Bluetooth LE link to one lock for the app's clients. Binder requests and GATT callbacks
 * are turned into tasks on a main-looper handler, so all connection fields are read and written on
 * one thread. Setup goes connect, discover services, pick a write and a notify characteristic,
 * enable notifications by writing the CCCD, then connected(). A failed step or the timeout ends in
 * connectFailure(), and a drop after success ends in linkLost(). bluetoothGatt marks the live
 * connection, and every handler ignores events from any other gatt. Results reach clients as
 * bleStatus and bleCallBackResult through the callback list, while the static
 * BleConfig.isConnected and address are shared with other classes.
 */
package com.galtavia.smartlocker.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.galtavia.smartlocker.ble.event.BleConnectChangeEvent;
import com.galtavia.smartlocker.ble.event.BleStateChangeEvent;
import com.galtavia.smartlocker.ble.interfaces.IRemoteCallback;
import com.galtavia.smartlocker.ble.interfaces.IRemoteService;
import com.galtavia.smartlocker.ble.util.BleConfig;
import com.galtavia.smartlocker.ble.util.Decoder;
import com.galtavia.smartlocker.ble.util.LogUtil;
import com.galtavia.smartlocker.ble.util.VerifyUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * 蓝牙服务。运行在应用进程内（与 MainActivity、BleHelper 共用 EventBus 和静态的 BleConfig），
 * 负责 GATT 的连接与断开、指令的收发，并通过 IRemoteCallback 回报结果。
 * GATT 回调都转到主线程处理，IRemoteCallback 也都在主线程上、且每次单独 post 调用，
 * 所以回调里再调用本服务不会嵌套广播。
 */
public class BleService extends Service {
    private static final String TAG = BleService.class.getSimpleName();

    /**
     * bleStatus 的状态码（MainActivity.bleStatus：1 已连接，4 连接失败，6 连接超时，其余都当作已断开）
     */
    public static final int STATUS_CONNECTED = 1;
    /**
     * Reported by disconnectDevice() and linkLost(), including when the phone's Bluetooth is
     * switched off during setup.
     */
    public static final int STATUS_DISCONNECTED = 2;
    public static final int STATUS_CONNECT_FAILURE = 4;
    /**
     * Reported only by timeoutRunnable, when connected() has not run within CONNECT_TIME_OUT (10
     * 000 ms).
     */
    public static final int STATUS_CONNECT_TIMEOUT = 6;

    /**
     * 连接超时：连接、发现服务、打开通知需在此时间内全部完成
     */
    private static final long CONNECT_TIME_OUT = 10 * 1000L;

    /**
     * 通知开关描述符（CCCD）
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Client callbacks are iterated only inside broadcast(), where each beginBroadcast must be
     * paired with finishBroadcast before the next one starts.
     */
    private final RemoteCallbackList<IRemoteCallback> callbacks = new RemoteCallbackList<>();
    /**
     * Every GATT event, connect and disconnect request, timeout and callback broadcast runs
     * through this handler, so the fields below need no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gets the gatt and write characteristic in connected() and is cleared in release();
     * onReceive() takes the last command type from it and pairs it with a reply.
     */
    private final BleSend bleSend = new BleSend();

    /**
     * Null when the system has no BluetoothManager, in which case isBleEnable() reports false.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * 当前的连接（连接中或已连接），null 表示没有连接。回调里的 gatt 与它不同时即为已关闭的旧连接，忽略。
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Set in connect() and cleared in release(), so any caller that needs the MAC after releasing
     * must read it first.
     */
    private String currentMac;
    /**
     * Both characteristics are filled by findCharacteristics() during setup, and both are null
     * before discovery succeeds and after release().
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        // Must be unregistered in onDestroy(); it reports adapter on and off and treats off as a
        // lost link.
        registerReceiver(bleStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder object.
        return binder;
    }

    @Override
    public void onDestroy() {
        // Adapter broadcasts stop before the connection is torn down, so the receiver cannot call
        // linkLost() during teardown.
        unregisterReceiver(bleStateReceiver);
        // Closes any gatt without sending a status to clients.
        release();
        // Unregisters every callback and disables the list, so later register calls on it fail.
        callbacks.kill();
        super.onDestroy();
    }

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        @Override
        public boolean isBleEnable() throws RemoteException {
            // Only reads the adapter, so it answers on the caller's thread without posting.
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        }

        @Override
        public void connectDevice(final String mac) throws RemoteException {
            // Posted so connect() runs on the main thread with the GATT handlers; the binder call
            // returns before connecting starts and the outcome comes back through bleStatus.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connect(mac);
                }
            });
        }

        @Override
        public void disconnectDevice() throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Read before release() clears currentMac; with no connection it falls back to
                    // the last address kept in BleConfig, which release() never clears.
                    String mac = currentMac != null ? currentMac : BleConfig.address;
                    release();
                    // Sent even when nothing was connected, so every disconnect request gets a
                    // status back.
                    broadcastStatus(STATUS_DISCONNECTED, mac);
                }
            });
        }

        @Override
        public void calibrationDevice(int type) throws RemoteException {
            // Command calls go straight to bleSend on the calling thread and, unlike connect and
            // disconnect, are not posted to the handler.
            bleSend.calibrationDevice(type);
        }

        @Override
        public void restarDevice() throws RemoteException {
            bleSend.restartDevice();
        }

        @Override
        public void relieveToppleWarning() throws RemoteException {
            bleSend.relieveToppleWarning();
        }

        @Override
        public void deviceDiscern() throws RemoteException {
            bleSend.deviceDiscern();
        }

        @Override
        public void relieveA3() throws RemoteException {
            bleSend.relieveA3();
        }

        @Override
        public void registerCallback(IRemoteCallback cb) throws RemoteException {
            if (cb != null) {
                callbacks.register(cb);
                // BLE support is reported at once to the new callback on the calling thread, not
                // through broadcast().
                cb.bleSupportFeature(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
            }
        }

        @Override
        public void unregisterCallback(IRemoteCallback cb) throws RemoteException {
            if (cb != null) {
                callbacks.unregister(cb);
            }
        }
    };

    /**
     * 连接设备（主线程）。之前的连接直接丢弃，不回报。
     */
    private void connect(String mac) {
        LogUtil.D(TAG, "connect " + mac);
        // Any earlier gatt is closed without a status report; its late callbacks are ignored
        // because it no longer matches bluetoothGatt.
        release();
        currentMac = mac;
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        // Armed before connectGatt so it covers the whole setup; only connected() and release()
        // cancel it.
        handler.postDelayed(timeoutRunnable, CONNECT_TIME_OUT);
        // autoConnect false makes a direct attempt; gattCallback posts every event back to the
        // handler.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        if (bluetoothGatt == null) {
            // No gatt was returned: release() cancels the timeout just armed and clients get
            // status 4 with this mac.
            connectFailure(STATUS_CONNECT_FAILURE);
        }
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.E(TAG, "连接超时 " + currentMac);
            // connectFailure() releases the half-open gatt, so any later callback from it is
            // dropped.
            connectFailure(STATUS_CONNECT_TIMEOUT);
        }
    };

    /**
     * Runs on a Binder thread; each method only hands its arguments to the handler, so service
     * state is touched on the main thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionState(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServices(gatt, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNotifyEnabled(gatt, descriptor, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 先取出数据，特征值会被下一条通知覆盖
            byte[] value = characteristic.getValue();
            final byte[] data = value != null ? value.clone() : null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReceive(gatt, data);
                }
            });
        }
    };

    private void onConnectionState(BluetoothGatt gatt, int status, int newState) {
        // Events from a gatt that was released or replaced by a newer connect() are stale and
        // ignored.
        if (gatt != bluetoothGatt) {
            return;
        }
        LogUtil.D(TAG, "onConnectionStateChange status=" + status + " newState=" + newState);
        // Only a successful connect moves on to service discovery, and the timeout keeps running.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            if (!gatt.discoverServices()) {
                connectFailure(STATUS_CONNECT_FAILURE);
            }
        } else if (BleConfig.isConnected) {
            linkLost();
        } else {
            // Any other state during setup, such as a non-zero status or STATE_DISCONNECTED before
            // connected(), fails with status 4.
            connectFailure(STATUS_CONNECT_FAILURE);
        }
    }

    private void onServices(BluetoothGatt gatt, int status) {
        // The isConnected check ignores a repeated discovery result once setup is done.
        if (gatt != bluetoothGatt || BleConfig.isConnected) {
            return;
        }
        // The short-circuit order matters: findCharacteristics() must fill notifyCharacteristic
        // before setCharacteristicNotification uses it.
        if (status != BluetoothGatt.GATT_SUCCESS || !findCharacteristics(gatt)
                || !gatt.setCharacteristicNotification(notifyCharacteristic, true)) {
            connectFailure(STATUS_CONNECT_FAILURE);
            return;
        }
        BluetoothGattDescriptor cccd = notifyCharacteristic.getDescriptor(CCCD_UUID);
        if (cccd == null) {
            // With no CCCD there is nothing to write, so setup ends here with notification enabled
            // only on the phone side.
            connected();
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // false means the write was not queued and no onDescriptorWrite will follow, so fail now
        // instead of waiting for the timeout.
        if (!gatt.writeDescriptor(cccd)) {
            connectFailure(STATUS_CONNECT_FAILURE);
        }
    }

    private void onNotifyEnabled(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Only the CCCD write of the current gatt, while it is still being set up, completes
        // setup; other descriptor writes are ignored.
        if (gatt != bluetoothGatt || BleConfig.isConnected || !CCCD_UUID.equals(descriptor.getUuid())) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connected();
        } else {
            connectFailure(STATUS_CONNECT_FAILURE);
        }
    }

    /**
     * 锁的特征值UUID树中没有给出：取第一个同时含有可写特征（WRITE 或 WRITE_NO_RESPONSE）
     * 和可通知特征（NOTIFY）的服务，用其中第一个可写、第一个可通知的特征。
     */
    private boolean findCharacteristics(BluetoothGatt gatt) {
        // Example: service A has only a WRITE characteristic and service B has a WRITE_NO_RESPONSE
        // and a NOTIFY one, so A is skipped and B supplies both. A single characteristic with both
        // flags can serve as both.
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic write = null;
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if (write == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    write = characteristic;
                }
                if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notify = characteristic;
                }
            }
            // Fields are set only on a match, so a false result leaves them null.
            if (write != null && notify != null) {
                writeCharacteristic = write;
                notifyCharacteristic = notify;
                return true;
            }
        }
        // No service qualifies, which includes an empty service list.
        return false;
    }

    /**
     * 连接完成：设置发送通道、BleConfig（CmdUtil 用 address 生成秘钥），回报状态1
     */
    private void connected() {
        // Cancelled first so the timeout cannot tear down a link that has just finished setup.
        handler.removeCallbacks(timeoutRunnable);
        bleSend.setBleGatt(bluetoothGatt);
        bleSend.setWriteCharacteristic(writeCharacteristic);
        BleConfig.address = currentMac;
        // Set before the status goes out; from now on a drop is handled by linkLost(), and
        // repeated setup callbacks are ignored.
        BleConfig.isConnected = true;
        LogUtil.D(TAG, "连接成功 " + currentMac);
        // broadcastStatus() posts, so clients hear status 1 only after this task has finished.
        broadcastStatus(STATUS_CONNECTED, currentMac);
        EventBus.getDefault().post(new BleConnectChangeEvent(true));
    }

    private void connectFailure(int status) {
        // Captured before release() clears currentMac.
        String mac = currentMac;
        release();
        broadcastStatus(status, mac);
    }

    /**
     * 连接意外断开。先发 BleConnectChangeEvent(false)：MainActivity 要在 bleStatus 清空保存的mac之前
     * 读到它，才能开始重连。
     */
    private void linkLost() {
        // Captured before release() clears it; the status broadcast itself is posted and runs in a
        // later handler task.
        String mac = currentMac;
        LogUtil.E(TAG, "连接意外断开 " + mac);
        release();
        EventBus.getDefault().post(new BleConnectChangeEvent(false));
        broadcastStatus(STATUS_DISCONNECTED, mac);
    }

    /**
     * 关闭当前连接并清空发送通道。BleConfig.address 保留：CmdUtil 在地址为空时会出错，
     * 断开后迟到的指令（如识别重发）只会因无连接而发送失败。
     */
    private void release() {
        // Cancelling here covers every path that ends a connection, including a new connect().
        handler.removeCallbacks(timeoutRunnable);
        if (bluetoothGatt != null) {
            // bluetoothGatt is nulled before disconnect and close, so callbacks still queued for
            // this gatt fail the identity checks.
            BluetoothGatt gatt = bluetoothGatt;
            bluetoothGatt = null;
            gatt.disconnect();
            // This gatt is never reused; connect() always makes a new one.
            gatt.close();
        }
        currentMac = null;
        writeCharacteristic = null;
        notifyCharacteristic = null;
        bleSend.clear();
        // Cleared last, so an onConnectionStateChange from a new gatt is treated as setup and not
        // as a lost link.
        BleConfig.isConnected = false;
    }

    /**
     * 收到设备数据：校验、取指令、回传。flag 为之前最后发送的指令类型（BleSend.cmd，-1 为无）。
     */
    private void onReceive(BluetoothGatt gatt, byte[] data) {
        if (gatt != bluetoothGatt) {
            return;
        }
        LogUtil.E("接收数据", "[数据]：" + Decoder.byte2HexStrWithSpace(data));
        // Packets that fail verification are dropped with no callback and leave bleSend's pending
        // command unchanged.
        if (!VerifyUtil.verifyPkg(data)) {
            return;
        }
        final byte cmd = VerifyUtil.verfiyCmd(data);
        BleConfig.lastBackCmd = cmd;
        final int flag = bleSend.getCmd();
        // Reset so each command is paired with one reply only; a second notification that arrives
        // before another command is sent reports flag -1.
        bleSend.setCmd(-1);
        broadcast(new CallbackAction() {
            @Override
            public void run(IRemoteCallback cb) throws RemoteException {
                cb.bleCallBackResult(cmd, flag);
            }
        });
    }

    /**
     * 监听手机蓝牙开关
     */
    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turning-on and turning-off states, and a missing extra that reads as ERROR, are
            // ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                EventBus.getDefault().post(new BleStateChangeEvent(true));
            } else if (state == BluetoothAdapter.STATE_OFF) {
                EventBus.getDefault().post(new BleStateChangeEvent(false));
                // 蓝牙关闭，连接随之断开
                if (bluetoothGatt != null) {
                    // This also fires while a connection is still being set up, so clients then
                    // get status 2 and not a failure code.
                    linkLost();
                }
            }
        }
    };

    private void broadcastStatus(final int status, final String mac) {
        broadcast(new CallbackAction() {
            @Override
            public void run(IRemoteCallback cb) throws RemoteException {
                cb.bleStatus(status, mac);
            }
        });
    }

    /**
     * Wraps one client call so that broadcast() can apply any callback method to every registered
     * client.
     */
    private interface CallbackAction {
        void run(IRemoteCallback cb) throws RemoteException;
    }

    /**
     * 在主线程上逐个调用已注册的回调
     */
    private void broadcast(final CallbackAction action) {
        // Each broadcast runs in its own later handler task, after the code that triggered it has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // count is the number of callbacks registered at this moment; the
                // finishBroadcast() in finally must pair with it, or the next beginBroadcast
                // fails.
                int count = callbacks.beginBroadcast();
                try {
                    for (int i = 0; i < count; i++) {
                        try {
                            action.run(callbacks.getBroadcastItem(i));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    callbacks.finishBroadcast();
                }
            }
        });
    }
}
