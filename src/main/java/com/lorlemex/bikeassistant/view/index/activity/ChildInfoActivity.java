/*
 * Shows a bound device's child details (age, sex and address) and lets each be edited in its own
 * screen. The BindDeviceEntity from the intent supplies the MAC. Every onResume asks the device
 * service for details with task id 1, and success stores the returned ChildInfo and fills the
 * views, so edits made in the modify screens show on return. getBundle hands the MAC and any
 * loaded child info to those screens.
 */
package com.lorlemex.bikeassistant.view.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.entity.ChildInfoEntity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifyAddressActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifyAgeActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifySexActivity;
import com.lorlemex.bikeassistant.widget.textview.JustifyTextView;

/**
 * 描述：宝贝信息
 */
public class ChildInfoActivity extends BaseActivity {
    @Bind(R.id.aci_age_desc)
    JustifyTextView aci_age_desc;
    @Bind(R.id.aci_sex_desc)
    JustifyTextView aci_sex_desc;
    @Bind(R.id.aci_address_desc)
    JustifyTextView aci_address_desc;
    @Bind(R.id.aci_demo_desc)
    JustifyTextView aci_demo_desc;
    @Bind(R.id.aci_age)
    TextView aci_age;
    @Bind(R.id.aci_sex)
    TextView aci_sex;
    @Bind(R.id.aci_address)
    TextView aci_address;
    /**
     * Only its DeviceMac is used, and it is copied into deviceMac on each resume.
     */
    private BindDeviceEntity entity;
    /**
     * Stays null until the first successful details reply; getBundle leaves it out until then.
     */
    private ChildInfoEntity childInfo;
    private String deviceMac;

    @Override
    public void initView() {
        super.initView();
        // All three labels receive aci_demo_desc as the reference view for setTitleWidth.
        aci_age_desc.setTitleWidth(aci_demo_desc);
        aci_sex_desc.setTitleWidth(aci_demo_desc);
        aci_address_desc.setTitleWidth(aci_demo_desc);
    }

    @Override
    protected void success(int taskId, String result) {
        super.success(taskId, result);
        switch (taskId) {
            case 1:
                SingleResult<BindDeviceEntity> detailInfo = GsonUtil.from(result, new TypeToken<SingleResult<BindDeviceEntity>>() {
                });
                // Every check must pass; otherwise the fields and views keep their previous
                // values.
                if (detailInfo != null && detailInfo.Status >= 0 && detailInfo.Data != null && detailInfo.Data.ChildInfo != null) {
                    childInfo = detailInfo.Data.ChildInfo;
                    setViewData();
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no entity in the intent, no request is sent and deviceMac stays null.
        if (entity != null) {
            deviceMac = entity.DeviceMac;
            SFactory.getDeviceService().Details(callback, 1, deviceMac);
        }
    }

    private void setViewData() {
        // The ternary mixes a String and an int, so the result is boxed: Age 7 shows "7", and Age
        // 0 shows empty text.
        aci_age.setText(String.valueOf(childInfo.Age == 0 ? "" : childInfo.Age));
        ShowUtil.displaySex(childInfo.Sex, aci_sex);
        aci_address.setText(childInfo.Address);

    }

    @OnClick({R.id.aci_age_layout, R.id.aci_sex_layout, R.id.aci_address_layout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.aci_age_layout:
                ActivityUtil.startActivity(context, ModifyAgeActivity.class, getBundle());
                break;
            case R.id.aci_sex_layout:
                ActivityUtil.startActivity(context, ModifySexActivity.class, getBundle());
                break;
            case R.id.aci_address_layout:
                ActivityUtil.startActivity(context, ModifyAddressActivity.class, getBundle());
                break;
        }
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        entity = intent.getParcelableExtra(BindDeviceEntity.class.getName());
    }

    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("DeviceMac", deviceMac);
        // Every modify screen gets isChildInfo set to true along with the MAC.
        bundle.putBoolean("isChildInfo", true);
        // Before the details have loaded, the bundle carries only the MAC and the flag.
        if (childInfo != null) {
            bundle.putParcelable(ChildInfoEntity.class.getSimpleName(), childInfo);
        }
        return bundle;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_child_info;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_child_info;
    }
}
