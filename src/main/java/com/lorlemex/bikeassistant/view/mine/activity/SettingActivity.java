/*
 * Provides a settings screen with a push-notification switch and entries for update checking, the
 * blacklist and logout. The switch state is kept in shared preferences under one key and also
 * turns push on or off. Logout asks for confirmation, then ends the session locally and opens the
 * login screen.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.view.LoginActivity;
import com.lorlemex.bikeassistant.view.MainActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.as_notification)
    Switch as_notification;//是否接收消息

    @Override
    public int getTitleRes() {
        return R.string.setting;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    /**
     * All three ids are bound by the generated binder; the update and blacklist entries each open
     * their own screen directly.
     */
    @OnClick({R.id.as_logout, R.id.as_check_update_layout, R.id.as_blacklist_layout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.as_check_update_layout:
                ActivityUtil.startActivity(context, CheckUpdateActivity.class);
                break;
            case R.id.as_blacklist_layout://黑名单
                ActivityUtil.startActivity(context, BlacklistActivity.class);
                break;
            case R.id.as_logout:
                // The dialog callback runs logout only for the positive action; any other action
                // does nothing.
                DialogUtil.instanceMaterialDialog(context, false, "确定退出登录？", new
                        MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull
                            DialogAction which) {
                                if (which == DialogAction.POSITIVE) {//确定
                                    logout();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The server logout request is sent with code 1 but not waited on. The cached user is then
        // cleared, the login screen is started, and MainActivity is popped from the activity
        // stack.
        SFactory.getAccountService().LoginOut(callback, 1);
        //删除保存的用户信息
        UserUtil.logout(context);
        //跳去登录
        ActivityUtil.startActivity(context, LoginActivity.class);
        //从栈中移除MainActivity
        ActivityStack.getInstanse().popActivity(MainActivity.class);

        // This screen is closed last, after the session has been cleared and the login screen
        // launched.
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        // Defaults to on when the preference has never been saved. The value is applied before the
        // listener is attached, so restoring it does not trigger a push change.
        as_notification.setChecked(SharedPreferenceUtil.get(context, "shared_key_setting_notification", true));
        as_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The preference is written first, then push is resumed or stopped to match, so
                // the stored flag and the push state change together on every toggle.
                SharedPreferenceUtil.set(context, "shared_key_setting_notification", checked);
                //开启或关闭推送
                if (checked) {
                    JPushInterface.resumePush(context);
                } else {
                    JPushInterface.stopPush(context);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }
}
