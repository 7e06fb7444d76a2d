/*
 * Shows one BLE status prompt over the current screen and lets a later event rewrite it in place.
 * Intent extras set the type and text before initView; showDialog then picks spinner or buttons,
 * the confirm label and the message from those two fields, and onBleDialogData refills them from
 * an EventBus event and redraws. Confirm opens real-name verification only for noRealName, and
 * both buttons close the screen.
 */
package com.lorlemex.bikeassistant.other.ble;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.other.ble.event.ToBleDialogDataEvent;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.view.mine.activity.RealNameVerifyActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙状态的全屏透明提示框，由 DialogUtil.skipFullDialog 打开，DialogUtil.dismissBleDialog 关闭。
 * bleDialogType：progress 扫描/连接中（无按钮），topple 倾倒报警，disconnect 断开报警，
 * standard_check 校准提示，noRealName 需要实名认证（可去认证）；bleContent 为可选的提示文字。
 */
public class FullTransparencyActivity extends BaseActivity {
    private ProgressBar aft_progress;
    private TextView aft_content;
    /**
     * Row holding cancel and confirm; hidden while the spinner shows.
     */
    private View aft_buttons;
    private TextView aft_cancel;
    private TextView aft_confirm;

    /**
     * Null when the extra is missing, which shows the connecting text with a confirm button.
     */
    private String bleDialogType;
    private String bleContent;

    @Override
    public int getContentViewId() {
        return R.layout.activity_full_transparency;
    }

    /**
     * 透明界面，不给状态栏着色
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    public boolean isRegistEventBus() {
        // Lets onBleDialogData receive events while this screen exists; BaseActivity unregisters
        // in onDestroy.
        return true;
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        bleDialogType = intent.getStringExtra("bleDialogType");
        bleContent = intent.getStringExtra("bleContent");
    }

    @Override
    public void initView() {
        super.initView();
        aft_progress = (ProgressBar) findViewById(R.id.aft_progress);
        aft_content = (TextView) findViewById(R.id.aft_content);
        aft_buttons = findViewById(R.id.aft_buttons);
        aft_cancel = (TextView) findViewById(R.id.aft_cancel);
        aft_confirm = (TextView) findViewById(R.id.aft_confirm);
        aft_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aft_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("noRealName".equals(bleDialogType)) {
                    ActivityUtil.startActivity(context, RealNameVerifyActivity.class);
                }
                finish();
            }
        });
        // Drawn here because BaseActivity has already called initIntentData.
        showDialog();
    }

    /**
     * 当前提示框的类型
     */
    public String getBleDialogType() {
        return bleDialogType;
    }

    /**
     * 已显示时，新的 progress 提示在原处更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDialogData(ToBleDialogDataEvent event) {
        // Both fields are replaced, so an event without bleContent falls back to that type's
        // default text; any type in the bundle is applied.
        if (event != null && event.bundle != null) {
            bleDialogType = event.bundle.getString("bleDialogType");
            bleContent = event.bundle.getString("bleContent");
            showDialog();
        }
    }

    private void showDialog() {
        boolean isProgress = "progress".equals(bleDialogType);
        boolean isNoRealName = "noRealName".equals(bleDialogType);
        aft_progress.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        aft_buttons.setVisibility(isProgress ? View.GONE : View.VISIBLE);
        // Cancel shows only for noRealName, so other types offer confirm alone.
        aft_cancel.setVisibility(isNoRealName ? View.VISIBLE : View.GONE);
        aft_confirm.setText(isNoRealName ? R.string.ble_dialog_go_verify : R.string.confirm);
        aft_content.setText(NullUtil.isNotNull(bleContent) ? bleContent : getString(getDefaultContent()));
    }

    private int getDefaultContent() {
        // String.valueOf turns a null type into "null", so the switch never receives null and
        // falls to the connecting text; e.g. topple without content shows ble_dialog_topple.
        switch (String.valueOf(bleDialogType)) {
            case "topple":
                return R.string.ble_dialog_topple;
            case "disconnect":
                return R.string.ble_dialog_disconnect;
            case "standard_check":
                return R.string.ble_dialog_standard_check;
            case "noRealName":
                return R.string.ble_dialog_no_real_name;
            default:
                return R.string.string_ble_connecting;
        }
    }
}
