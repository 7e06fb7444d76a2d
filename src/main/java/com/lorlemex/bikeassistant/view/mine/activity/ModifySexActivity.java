/*
 * Lets the user pick male or female and save it to their own profile or to a child record.
 * initIntentData decides the mode and reads the child and MAC. initView labels the buttons, checks
 * the current sex, and enables Save only once a button is checked. onRightMenuClick maps the
 * checked button to 1 or 2 and sends request 1 (a profile map) or request 2 (the child entity).
 * success handles the matching reply and finishes on a non-negative Status.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserInfoEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.view.index.entity.ChildInfoEntity;

/**
 * Describe: 修改性别
 * Edits the signed-in user's sex or, when isChildInfo is set, a child record tied to a device MAC.
 * Sex values: 1 男, 2 女 (0 is unknown). On success both return result code 1003 with an int
 * "sex" extra.
 */
public class ModifySexActivity extends BaseActivity {

    @Bind(R.id.ams_sex_group)
    RadioGroup ams_sex_group;
    @Bind(R.id.ams_male)
    RadioButton ams_male;
    @Bind(R.id.ams_female)
    RadioButton ams_female;

    //是否是小孩信息
    private boolean isChildInfo;
    //小孩信息
    private ChildInfoEntity childInfo;
    /**
     * MAC from the DeviceMac extra; initView copies it into childInfo so the update targets this
     * device.
     */
    private String deviceMac;
    //孩子的性别
    private int childSex;

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_sex;
    }

    /**
     * Flag 1 answers the profile update and flag 2 the child update, as passed in
     * onRightMenuClick.
     */
    @Override
    protected void success(int flag, String result) {
        super.success(flag, result);
        switch (flag) {
            case 1:
                SingleResult<UserInfoEntity> userResult = GsonUtil.from(result, new TypeToken<SingleResult<UserInfoEntity>>() {
                });
                if (userResult != null) {
                    if (userResult.Status >= 0 && userResult.Data != null) {
                        // The returned user is saved to the local user database before the screen
                        // closes, so later UserUtil.getUser reads see the new sex.
                        UserUtil.saveUserToDataBase(UserUtil.toBaseUserEntity(userResult.Data));
                        // The sex returned is the server's value, not the choice sent.
                        setResult(1003, new Intent().putExtra("sex", userResult.Data.Sex));
                        finish();
                        SToast.showShort(context, R.string.string_modify_success);
                    } else {
                        SToast.showShort(context, userResult.Message);
                    }
                }
                break;
            case 2:
                SingleResult childResult = GsonUtil.from(result, SingleResult.class);
                if (childResult != null) {
                    if (childResult.Status >= 0) {
                        // The child reply is read only for Status, so the sex sent is returned.
                        setResult(1003, new Intent().putExtra("sex", childSex));
                        finish();
                        SToast.showShort(context, R.string.string_modify_success);
                    } else {
                        SToast.showShort(context, childResult.Message);
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // 男/女 labels, in the order of the sex values 1 and 2.
        String[] userSexes = getResources().getStringArray(R.array.userSex);
        // The userSex array must hold at least two entries, or these index reads throw.
        ams_male.setText(userSexes[0]);
        ams_female.setText(userSexes[1]);
        // Save starts disabled and is enabled once a choice is checked.
        setRightMenuEnable(false);
        ams_sex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group is cleared, which disables Save again.
                setRightMenuEnable(checkedId != -1);
            }
        });

        // Relies on isChildInfo, deviceMac and childInfo having been set in initIntentData.
        int sex = 0;
        if (isChildInfo) {
            if (childInfo != null) {
                sex = childInfo.Sex;
                // Overwrites the parcelled child's MAC with the DeviceMac extra.
                childInfo.setDeviceMac(deviceMac);
            } else {
                // Without a parcelled child, a new entity for this device keeps childInfo non-null
                // for the save path.
                childInfo = new ChildInfoEntity(deviceMac);
            }
        } else {
            // For a profile edit the current sex comes from the locally stored user. With no
            // stored user, sex stays 0 and both buttons stay unchecked.
            BaseUserEntity user = UserUtil.getUser(context);
            if (user != null) {
                sex = user.Sex;
            }
        }
        // The current sex is checked; an unknown one (0) leaves both unchecked.
        if (sex == 1) {
            ams_male.setChecked(true);
        } else if (sex == 2) {
            ams_female.setChecked(true);
        }
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.save;
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        int checkedId = ams_sex_group.getCheckedRadioButtonId();
        // Save is disabled while nothing is checked, and this check also stops a request from
        // being sent then.
        if (checkedId == -1) {
            return;
        }
        // Any checked id other than ams_male maps to 2. For example, ams_female gives 2 and
        // ams_male gives 1.
        int sex = checkedId == R.id.ams_male ? 1 : 2;
        if (isChildInfo) {
            // childSex keeps the value sent, and success case 2 puts it into the result intent.
            childSex = sex;
            // childInfo is non-null here because initView created one when no child was parcelled.
            childInfo.Sex = sex;
            showProgress();
            SFactory.getDeviceService().ModifyChildInfo(this.callback, 2, childInfo);
        } else {
            ArrayMap<String, String> map = new ArrayMap<>();
            // The profile update sends only the Sex key, as a string such as "1".
            map.put("Sex", String.valueOf(sex));
            showProgress();
            SFactory.getPersonalService().ModifyProfile(this.callback, 1, map);
        }
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        isChildInfo = intent.getBooleanExtra("isChildInfo", false);
        if (isChildInfo) {
            // DeviceMac and the child are read only in child mode; in profile mode both stay null.
            deviceMac = intent.getStringExtra("DeviceMac");
            // The child is read under ChildInfoEntity's simple class name, so the caller must put
            // it under that same key.
            childInfo = intent.getParcelableExtra(ChildInfoEntity.class.getSimpleName());
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.string_sex;
    }
}
