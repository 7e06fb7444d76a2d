/*
 * Settings screen for one device, keyed by the MAC from the launching intent. Row taps open the
 * about page, the warning mode screen or the restore screen. Unbind asks for confirmation and then
 * sends an unbind request with task id 1. success handles that reply by posting an
 * UnbindDeviceEvent, popping the stack back to MainActivity and dropping the Bluetooth link.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.WebUrl;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.event.UnbindDeviceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：引力吧设置界面
 */
public class BLDeviceSetActivity extends BaseActivity {
    /**
     * Set from the "deviceMac" extra; it is sent with the unbind request and placed in the event.
     */
    private String deviceMac;

    @Override
    public int getContentViewId() {
        return R.layout.activity_bl_setting;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_product_set;
    }

    @OnClick({R.id.abs_about_bali, R.id.abs_recover_factory_set, R.id.abs_unbind, R.id.abs_warning_mode})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.abs_about_bali:
                ActivityUtil.startWebActivity(context, WebUrl.Hardware_specification, getString(R.string.string_about_bali));
                break;
            case R.id.abs_unbind:
                DialogUtil.instanceMaterialDialog(context, true, getString(R.string.string_sure_unbind_device), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button sends the request; any other action sends
                        // nothing.
                        if (which == DialogAction.POSITIVE) {
                            // Task id 1 ties this request to case 1 in success.
                            SFactory.getDeviceService().UnBinding(callback, 1, deviceMac);
                        }
                    }
                });
                break;
            case R.id.abs_warning_mode:
                // The warning mode screen receives its device type as the fixed value 8102 under
                // the "deviceType" key.
                ActivityUtil.startActivity(context, WarningModeActivity.class, "deviceType", 8102);
                break;
            case R.id.abs_recover_factory_set:
                ActivityUtil.startActivity(context, RestoreSettingActivity.class);
                break;
        }
    }

    @Override
    protected void success(int taskId, String result) {
        super.success(taskId, result);
        switch (taskId) {
            case 1:
                SingleResult<BindDeviceEntity> unbindResult = GsonUtil.from(result, new TypeToken<SingleResult<BindDeviceEntity>>() {
                });
                // A null result or a negative Status skips every step below, which leaves the
                // screen and the connection as they are.
                if (unbindResult != null && unbindResult.Status >= 0) {
                    SToast.showShort(context, R.string.unbind_success);
                    // Listeners get a new entity with only DeviceMac filled in, not the data the
                    // server returned.
                    BindDeviceEntity deviceEntity = new BindDeviceEntity();
                    deviceEntity.DeviceMac = deviceMac;
                    EventBus.getDefault().post(new UnbindDeviceEvent(deviceEntity));
                    // The stack is returned to MainActivity first; the Bluetooth disconnect runs
                    // afterwards.
                    ActivityStack.getInstanse().popUntilActivity(MainActivity.class);
                    //断开蓝牙连接
                    BleHelper.getInstance().disconnectBle(context);
                }
                break;
        }
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // Must match the key BLDeviceDetailActivity uses; a missing extra leaves deviceMac null.
        deviceMac = intent.getStringExtra("deviceMac");
    }
}
