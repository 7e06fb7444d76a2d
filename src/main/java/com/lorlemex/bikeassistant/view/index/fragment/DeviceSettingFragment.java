/*
 * Settings page for one bound device. Four rows open other screens; the unbind row asks for
 * confirmation, then sends an unbind request for the device's MAC under request code 1. success
 * handles that code: a parsed result with non-negative Status shows a toast, posts
 * UnbindDeviceEvent with the entity, pops the activity stack to MainActivity and disconnects
 * Bluetooth. The entity comes from the arguments set by newInstance and read in initView.
 */
package com.lorlemex.bikeassistant.view.index.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.WebUrl;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.fragment.BaseFragment;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.view.index.activity.ChildInfoActivity;
import com.lorlemex.bikeassistant.view.index.activity.RestoreSettingActivity;
import com.lorlemex.bikeassistant.view.index.activity.WarningModeActivity;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.event.UnbindDeviceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备设置
 */
public class DeviceSettingFragment extends BaseFragment {

    /**
     * Read from the arguments in initView. When it is null, confirming unbind sends no request.
     */
    private BindDeviceEntity entity;

    public static DeviceSettingFragment newInstance(BindDeviceEntity entity) {
        DeviceSettingFragment fragment = new DeviceSettingFragment();
        Bundle bundle = new Bundle();
        // The key is the entity class's simple name. initView reads the entity back with the same
        // key.
        bundle.putParcelable(BindDeviceEntity.class.getSimpleName(), entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_device_setting;
    }

    @Override
    protected void success(int what, String json) {
        super.success(what, json);
        switch (what) {
            case 1:             //解绑设备
                // An unparseable reply gives null and nothing happens here. Status 0 or higher
                // counts as success; a negative Status is ignored.
                SingleResult<BindDeviceEntity> result = GsonUtil.from(json, new TypeToken<SingleResult<BindDeviceEntity>>() {});
                if (result != null && result.Status >= 0) {
                    SToast.showShort(context, R.string.unbind_success);
                    // The event carries the entity this page was opened with.
                    EventBus.getDefault().post(new UnbindDeviceEvent(entity));
                    ActivityStack.getInstanse().popUntilActivity(MainActivity.class);
                    // Bluetooth is disconnected whichever device is currently connected.
                    BleHelper.getInstance().disconnectBle(context);
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        entity = bundle.getParcelable(BindDeviceEntity.class.getSimpleName());
    }

    @OnClick({R.id.fds_warning_mode, R.id.fds_child_info, R.id.fds_hardware_explain, R.id.fds_restore_setting, R.id.fds_unbind})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.fds_warning_mode:
                ActivityUtil.startActivity(context, WarningModeActivity.class);
                break;
            case R.id.fds_child_info:
                // The entity is handed on to the child info screen.
                ActivityUtil.startActivity(context, ChildInfoActivity.class, entity);
                break;
            case R.id.fds_hardware_explain:
                ActivityUtil.startWebActivity(context, WebUrl.Hardware_specification, getString(R.string.string_hardware_explain));
                break;
            case R.id.fds_restore_setting:
                ActivityUtil.startActivity(context, RestoreSettingActivity.class);
                break;
            case R.id.fds_unbind:
                DialogUtil.instanceMaterialDialog(context, true, getString(R.string.string_sure_unbind_device), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button acts. Any other action just closes the dialog.
                        switch (which) {
                            case POSITIVE:      //解绑
                                if (entity != null) {
                                    showProgress();
                                    // Code 1 is the request code that the case in success handles.
                                    SFactory.getDeviceService().UnBinding(callback, 1, entity.DeviceMac);
                                }
                                break;
                        }
                    }
                });
                break;
        }
    }

}
