/*
 * Sends a calibration or restart command to the BLE device that is connected at the moment. Both
 * buttons go through confirm. It first checks that a device MAC is present, then shows a
 * confirmation dialog, and runs the given command only when the positive button is pressed. A
 * short toast follows. The screen's layout and title come from the BaseActivity hooks.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;

/**
 * 描述：恢复设置（儿童锁）。对当前连接的设备重新校准或重启。
 * 校准完成后设备回传0x10，由 MainActivity 断开并重新连接；重启时连接断开，由 MainActivity 自动重连。
 */
public class RestoreSettingActivity extends BaseActivity {

    /**
     * 校准类型（0x00 指令所带的1字节数据）。
     */
    private static final int CALIBRATION_TYPE = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_restore_setting;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_restore_setting;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ars_calibration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.restore_sure_calibration, new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after the user confirms in confirm's dialog; CALIBRATION_TYPE
                        // (1) is the single argument passed to calibration.
                        BleHelper.getInstance().calibration(CALIBRATION_TYPE);
                    }
                });
            }
        });
        findViewById(R.id.ars_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.restore_sure_restart, new Runnable() {
                    @Override
                    public void run() {
                        BleHelper.getInstance().restart();
                    }
                });
            }
        });
    }

    /**
     * 需已连接设备；确认后发送指令
     */
    private void confirm(int contentRes, final Runnable command) {
        // The check runs at click time, not when the screen opens. If NullUtil rejects the current
        // MAC, no dialog appears and nothing is sent.
        if (!NullUtil.isNotNull(BleHelper.getInstance().getCurrentConnectBleMac(context))) {
            SToast.showShort(context, R.string.restore_please_connect_device);
            return;
        }
        DialogUtil.instanceMaterialDialog(context, true, getString(contentRes), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Any other action leaves the device untouched. The toast only reports that the
                // command was handed to BleHelper, not that the device answered.
                if (which == DialogAction.POSITIVE) {
                    command.run();
                    SToast.showShort(context, R.string.restore_command_sent);
                }
            }
        });
    }
}
