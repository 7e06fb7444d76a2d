/*
 * Singleton front end to the bike's BLE service: it checks whether Bluetooth is supported and
 * enabled, prompting the user when it is off, and forwards connect, calibrate, restart, disconnect
 * and alert-clearing commands to the static bleService. Connection requests wait 300 ms on a
 * Timer, so a repeated request replaces a pending one, and the device identification command is
 * resent on a Handler. The MACs of the device being connected and of an assigned device are kept
 * in SharedPreferences, and disconnectBle clears both. Public static fields hold shared state:
 * isSupportFeature gates the status checks, and connectType decides canShowProgressDialog.
 */
package com.lorlemex.bikeassistant.other.ble.util;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.callback.SCallBackNoParams;
import com.lorlemex.bikeassistant.other.fastble.FastBleHelper;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.galtavia.smartlocker.ble.interfaces.IRemoteService;
import com.galtavia.smartlocker.ble.util.BleConfig;

import java.util.Timer;
import java.util.TimerTask;

public class BleHelper {

    /**
     * SharedPreferences key for the MAC saved by saveCurrentConnectBleMac; reads return the empty
     * string when nothing is stored, and clearing writes the empty string rather than removing the
     * key.
     */
    private static String CURRENT_CONNECT_BLE_MAC = "current_connect_ble_mac";
    /**
     * Key for the assigned-device MAC, written by saveAssignBleMac and reset to the empty string
     * by clearAssignBleMac.
     */
    private static String ASSIGN_DEVICE_MAC = "assign_device_mac";

    /**
     * 是否支持蓝牙功能
     */
    public static boolean isSupportFeature = false;
    /**
     * 蓝牙服务
     */
    public static IRemoteService bleService;

    /**
     * 是否已经校验过是否需要矫正
     */
    public static boolean isConnectedCalibration = false;
    /**
     * 设备是否欠压
     */
    public static boolean powerIsEnough = true;

    /**
     * 是否需要矫正，标识用
     */
    public static boolean isNeedReviseDevice = true;

    /**
     * 连接的类型，默认为0；为2或3时不显示进度框
     */
    public static int connectType = 0;


    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization makes that creation happen once even across threads.
     */
    public static class BleHelperInstance {
        private final static BleHelper INSTANCE = new BleHelper();
    }

    public static BleHelper getInstance() {
        return BleHelperInstance.INSTANCE;
    }

    /**
     * 打开蓝牙的dialog
     */
    private void openBle(final Context context) {
        // The callback receives the position chosen in the dialog; only position 1 leads to a
        // short toast, and any other position does nothing here.
        DialogUtil.showOpenBle(context, new SCallBack<Integer>() {
            @Override
            public void onCallBack(Integer position) {
                if (position == 1) {
                    SToast.showShort(context, "打开蓝牙才能使用该功能");
                }
            }
        });
    }

    /**
     * 检测蓝牙状态
     */
    public boolean checkBleStatus(final Context context) {
        // Returns true only when the feature is supported and the service reports Bluetooth on; an
        // unsupported feature, Bluetooth off (after the open dialog is shown) and a
        // RemoteException all return false.
        boolean bleStatus = false;
        try {
            if (isSupportFeature) {
                if (!bleService.isBleEnable()) {
                    openBle(context);
                } else {
                    bleStatus = true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bleStatus;
    }

    /**
     * 检测蓝牙状态
     */
    public boolean checkBleStatus1(SCallBackNoParams callBackNoParams) {
        // Same checks as checkBleStatus, but when Bluetooth is off the caller's callback runs
        // instead of the built-in dialog; the result is still false in that case.
        boolean bleStatus = false;
        try {
            if (isSupportFeature) {
                if (!bleService.isBleEnable()) {
                    callBackNoParams.onCallBack();
                } else {
                    bleStatus = true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bleStatus;
    }

    /**
     * 检测蓝牙状态
     */
    public boolean getBleEnableStatus() {
        // Unlike the two checks above, this ignores isSupportFeature and asks bleService directly;
        // a RemoteException yields false.
        try {
            return bleService.isBleEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 连接蓝牙
     */
    public void connectDevice(final Context context, final String address) throws RemoteException {
        // Any running scan is stopped before the connection is requested.
        FastBleHelper.getBleManager(context).cancelScan();
        /**
         * 解决连接两次的问题。
         */
        if (connectTimer != null) {
            // Cancelling the previous timer drops its pending task, so two calls within 300 ms
            // connect only to the later address.
            connectTimer.cancel();
            connectTimer = null;
        }
        // Each call gets its own Timer, captured locally so the task cancels the Timer that ran it
        // even after connectTimer has been replaced.
        final Timer timer = new Timer();
        connectTimer = timer;
        // The connect runs 300 ms later on the Timer's background thread and is skipped when
        // bleService is null at that moment.
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Its only task: the timer's thread ends after this run.
                timer.cancel();
                try {
                    if (bleService != null)
                        bleService.connectDevice(address);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Timer of the most recent connectDevice call; replaced on each call and cancelled when a
     * newer call arrives.
     */
    private Timer connectTimer;

    /**
     * 校准 蓝牙
     */
    public void calibration(int type) {
        try {
            bleService.calibrationDevice(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启
     */
    public void restart() {
        try {
            bleService.restarDevice();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnectBle(Context context) {
        // Nothing is cleared when bleService is null; otherwise both saved MACs are cleared first,
        // so they are already empty even if disconnectDevice then throws.
        if (bleService != null) {
            try {
                SLog.e("bleLog", "disconnectBle()，清空已连接的mac");
                clearAllMac(context);
                bleService.disconnectDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发出识别设备的命令，之后每秒重发一次，共重发两次
     */
    private Handler handler = new Handler();

    /**
     * Set to false when discernDevice starts and to true after the second resend, so callers can
     * poll it to learn that the sequence has finished.
     */
    public static boolean discernDeviceOver = false;
    private int discernCount;

    /**
     * The first command is sent at once; resends follow on handler, which was made with the
     * no-argument constructor and so runs them on the Looper of the thread that first called
     * getInstance.
     */
    public void discernDevice() {
        try {
            bleService.deviceDiscern();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Resetting the count restarts the two resends; a chain still pending is dropped first.
        handler.removeCallbacks(discernRunnable);
        discernDeviceOver = false;
        discernCount = 0;
        handler.postDelayed(discernRunnable, 1000L);
    }

    Runnable discernRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Trace: at about 1 s discernCount becomes 1, the command is resent and the
                // runnable reposts itself; at about 2 s it becomes 2, the command is resent and
                // the chain stops with discernDeviceOver true, so three commands go out in all.
                // Only the resends reset BleConfig.lastBackCmd to -1, and a RemoteException ends
                // the chain without setting the flag.
                discernCount++;
                bleService.deviceDiscern();
                BleConfig.lastBackCmd = -1;
                if (discernCount >= 2) {
                    handler.removeCallbacks(discernRunnable);
                    discernDeviceOver = true;
                } else {
                    handler.postDelayed(this, 1000L);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 解除倾倒警告
     */
    public void relieveToppleWarning() {
        try {
            bleService.relieveToppleWarning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解除 位置偏差A3指令
     */
    public void relieveA3() {
        try {
            bleService.relieveA3();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存正在连接的蓝牙的Mac
     */
    public void saveCurrentConnectBleMac(Context context, String mac) {
        SharedPreferenceUtil.set(context, CURRENT_CONNECT_BLE_MAC, mac);
    }

    /**
     * 保存指定的蓝牙的Mac
     */
    public void saveAssignBleMac(Context context, String mac) {
        SharedPreferenceUtil.set(context, ASSIGN_DEVICE_MAC, mac);
    }

    /**
     * 获取正在連接的藍牙的mac
     */
    public String getCurrentConnectBleMac(Context context) {
        return SharedPreferenceUtil.get(context, CURRENT_CONNECT_BLE_MAC, "");
    }

    /**
     * 清空正在連接的藍牙的mac
     */
    public void clearCurrentConnectBleMac(Context context) {
        SharedPreferenceUtil.set(context, CURRENT_CONNECT_BLE_MAC, "");
    }

    /**
     * 清空指定的藍牙的mac
     */
    public void clearAssignBleMac(Context context) {
        SharedPreferenceUtil.set(context, ASSIGN_DEVICE_MAC, "");
    }

    /**
     * 清空正在連接的藍牙的mac和清空指定的藍牙的mac
     */
    public void clearAllMac(Context context) {
        // Both keys are cleared to the empty string, the current one first.
        clearCurrentConnectBleMac(context);
        clearAssignBleMac(context);
    }

    /**
     * 清空BLE的连接类型，设置为默认状态。
     */
    public void resetBleConnectType() {
        connectType = 0;
    }

    public boolean canShowProgressDialog() {
        // Example: connectType 2 or 3 gives false, while the default 0 gives true.
        return (connectType != 2) && (connectType != 3);
    }
}
