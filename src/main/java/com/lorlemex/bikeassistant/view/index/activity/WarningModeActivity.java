/*
 * Shows shake and ring switches for one device type's warning mode and keeps them in shared
 * preferences, with a separate key pair for type 8101 and type 8102. Each switch starts from its
 * stored value, or true when that value was never set. Each change is saved at once under the key
 * for the current type.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;

/**
 * <P>警报模式</P>
 */

public class WarningModeActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_warning_mode;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_warning_mode;
    }

    // 8101：tc设备，8102：bl设备
    private int deviceType;

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // A missing extra falls back to 8101.
        deviceType = intent.getIntExtra("deviceType", 8101);
    }

    @Bind(R.id.awm_shake)
    Switch awm_shake;
    @Bind(R.id.awm_ring)
    Switch awm_ring;

    @Override
    public void initView() {
        super.initView();
        // Any type other than 8101 or 8102 loads nothing here, and the listeners below save
        // nothing for it.
        switch (deviceType) {
            case 8101:
                awm_shake.setChecked(SharedPreferenceUtil.get(context, "remind_shake_tc", true));
                awm_ring.setChecked(SharedPreferenceUtil.get(context, "remind_ring_tc", true));
                break;
            case 8102:
                awm_shake.setChecked(SharedPreferenceUtil.get(context, "remind_shake_bl", true));
                awm_ring.setChecked(SharedPreferenceUtil.get(context, "remind_ring_bl", true));
                break;
        }
        // Listeners are attached after the initial setChecked calls, so loading the stored values
        // does not write them back.
        awm_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (deviceType) {
                    case 8101:
                        SharedPreferenceUtil.set(context, "remind_shake_tc", isChecked);
                        break;
                    case 8102:
                        SharedPreferenceUtil.set(context, "remind_shake_bl", isChecked);
                        break;
                }
            }
        });
        awm_ring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (deviceType) {
                    case 8101:
                        SharedPreferenceUtil.set(context, "remind_ring_tc", isChecked);
                        break;
                    case 8102:
                        SharedPreferenceUtil.set(context, "remind_ring_bl", isChecked);
                        break;
                }
            }
        });
    }
}
