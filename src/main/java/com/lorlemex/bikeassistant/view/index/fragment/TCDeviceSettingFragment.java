/*
 * Settings screen for one bound device. Its rows open the warning-mode, child-info, factory-reset
 * and hardware-explanation web screens, or start an unbind. Unbinding asks for confirmation and
 * then sends the UnBinding request with tag 1. When success receives that tag with a non-negative
 * Status, the screen announces the unbind, returns to the main activity and drops the BLE
 * connection.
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

public class TCDeviceSettingFragment extends BaseFragment {
    /**
     * Device this screen acts on, read in initView. If it is null, confirming an unbind does
     * nothing.
     */
    private BindDeviceEntity entity;


    @Override
    protected void success(int tag, String json) {
        // Tag 1 is the request tag passed with UnBinding in onViewClick. This method handles no
        // other tags.
        super.success(tag, json);
        switch (tag) {
            case 1:
                SingleResult<BindDeviceEntity> unbindResult = GsonUtil.from(json, new
                        TypeToken<SingleResult<BindDeviceEntity>>() {
                        });
                // A null parse result or a negative Status counts as failure and gets no handling
                // in this method.
                if (unbindResult != null && unbindResult.Status >= 0) {
                    SToast.showShort(context, R.string.unbind_success);
                    // The steps run in this order: toast, post an UnbindDeviceEvent carrying the
                    // unbound entity, pop the activity stack back to MainActivity, then disconnect
                    // BLE.
                    EventBus.getDefault().post(new UnbindDeviceEvent(entity));
                    ActivityStack.getInstanse().popUntilActivity(MainActivity.class);
                    BleHelper.getInstance().disconnectBle(context);
                }
                break;
        }
    }


    public static TCDeviceSettingFragment newInstance(BindDeviceEntity entity) {
        TCDeviceSettingFragment fragment = new TCDeviceSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BindDeviceEntity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        // getSimpleName yields "BindDeviceEntity", the key newInstance uses, so the two keys match
        // only while the class keeps that name.
        entity = bundle.getParcelable(BindDeviceEntity.class.getSimpleName());
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_device_setting;
    }

    @OnClick({R.id.fds_warning_mode, R.id.fds_child_info, R.id.fds_hardware_explain, R.id.fds_restore_setting, R.id.fds_unbind})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.fds_warning_mode:
                //警示模式
                ActivityUtil.startActivity(context, WarningModeActivity.class, "deviceType", 8101);
                break;
            case R.id.fds_child_info:
                //小主人信息
                ActivityUtil.startActivity(context, ChildInfoActivity.class, entity);
                break;
            case R.id.fds_hardware_explain:
                //硬件说明
                ActivityUtil.startWebActivity(context, WebUrl.Hardware_specification, getString(R.string.string_hardware_explain));
                break;
            case R.id.fds_restore_setting:
                //恢复出厂设置
                ActivityUtil.startActivity(context, RestoreSettingActivity.class);
                break;
            case R.id.fds_unbind:
                //解绑
                DialogUtil.instanceMaterialDialog(context, true, getString(R.string.string_sure_unbind_device), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {

                            if (entity != null) {
                                // The progress indicator is shown just before the request, and
                                // only when there is an entity whose DeviceMac can identify the
                                // device.
                                showProgress();
                                SFactory.getDeviceService().UnBinding(callback, 1, entity.DeviceMac);
                            }

                        }
                    }
                });
                break;
        }
    }
}
