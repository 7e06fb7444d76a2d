/*
 * Lets the user edit an age, either the signed-in user's own age or a child's age tied to a
 * device. initIntentData picks the mode from the intent, and initView fills and wires the input.
 * The save menu item validates the input and sends one of two requests, and success handles the
 * reply by the flag that request carried. The own-age path turns the age into a birthday for a
 * profile update, while the child path sets the age on the child record. On success the activity
 * returns result 1002 with an "age" extra and closes.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserInfoEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.DateUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.view.index.entity.ChildInfoEntity;

/**
 * Describe: 修改年龄
 */

public class ModifyAgeActivity extends BaseActivity {
    @Bind(R.id.ama_age)
    EditText ama_age;

    //是否是小孩信息
    private boolean isChildInfo;
    //小孩信息
    private ChildInfoEntity childInfo;
    /**
     * Device address taken from the intent in child mode; initView copies it onto the child
     * record, so the modify request carries it.
     */
    private String deviceMac;
    //孩子的年龄
    private int childAge;

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_age;
    }

    @Override
    protected void success(int flag, String result) {
        super.success(flag, result);
        switch (flag) {
            // Reply to the profile update for the user's own age. The stored user is refreshed,
            // and the caller gets the Birthday from the reply under "age". A negative Status or
            // missing Data shows the server message instead, and a reply that fails to parse shows
            // nothing.
            case 1:
                SingleResult<UserInfoEntity> userResult = GsonUtil.from(result, new TypeToken<SingleResult<UserInfoEntity>>() {
                });
                if (userResult != null) {
                    if (userResult.Status >= 0 && userResult.Data != null) {
                        UserUtil.saveUserToDataBase(UserUtil.toBaseUserEntity(userResult.Data));
                        setResult(1002, new Intent().putExtra("age", userResult.Data.Birthday));
                        finish();
                        SToast.showShort(context, R.string.string_modify_success);
                    } else {
                        SToast.showShort(context, userResult.Message);
                    }
                }
                break;
            // Reply to the child update, parsed without a data type because only Status and
            // Message are read. The returned "age" is the int kept in childAge at click time, not
            // anything taken from the reply.
            case 2:
                SingleResult childResult = GsonUtil.from(result, SingleResult.class);
                if (childResult != null && childResult.Status >= 0) {
                    setResult(1002, new Intent().putExtra("age", childAge));
                    finish();
                    SToast.showShort(context, R.string.string_modify_success);
                } else if (childResult != null) {
                    SToast.showShort(context, childResult.Message);
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Save starts disabled; the watcher below turns it on whenever the text length is above
        // zero and off when the length drops back to zero.
        setRightMenuEnable(false);
        ama_age.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    setRightMenuEnable(true);
                } else {
                    setRightMenuEnable(false);
                }
            }
        });

        // In child mode an Age of 0 leaves the field empty so the range hint shows. When no child
        // was passed, a fresh record is built from the device address, so the save path always has
        // a childInfo to fill.
        if (isChildInfo) {
            if (childInfo != null) {
                ama_age.setText(childInfo.Age != 0 ? String.valueOf(childInfo.Age) : "");
                childInfo.setDeviceMac(deviceMac);
            } else {
                childInfo = new ChildInfoEntity(deviceMac);
            }
            ama_age.setHint(R.string.age_range_tip);
        } else {
            // In own mode the age shown is derived from the stored birthday; the age itself is not
            // stored.
            BaseUserEntity user = UserUtil.getUser(context);
            ama_age.setHint(R.string.please_input_age);
            if (user != null && NullUtil.isNotNull(user.Birthday)) {
                ama_age.setText(DateUtil.getAgeByBirthday(user.Birthday));
            }
        }
        // This runs after any prefill in both modes.
        ShowUtil.setEditableToEnd(ama_age);
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.save;
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        String ageStr = ama_age.getText().toString();
        if (NullUtil.isNotNull(ageStr)) {
            if (isChildInfo) {
                // In child mode the number must lie in 0 to 20 inclusive; for example, 21 only
                // shows the range tip and sends nothing. childAge is kept in a field because the
                // flag 2 branch of success returns it.
                childAge = Integer.parseInt(ageStr);
                if(childAge>=0 && childAge<=20){
                    childInfo.Age = childAge;
                    showProgress();
                    SFactory.getDeviceService().ModifyChildInfo(this.callback, 2, childInfo);
                }else {
                    SToast.showShort(context,R.string.age_range_tip);
                }
            } else {
                // Own mode never sends an age: the age is converted to a birthday and posted under
                // the "Birthday" key with flag 1.
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("Birthday", DateUtil.getBirthdayByAge(Integer.parseInt(ageStr)));
                showProgress();
                SFactory.getPersonalService().ModifyProfile(this.callback, 1, map);
            }
        } else {
            SToast.showShort(context, R.string.please_input_age);
        }
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // initView reads isChildInfo, deviceMac and childInfo, so this must run before it; outside
        // child mode those fields keep their defaults. The child record's extra key is the simple
        // name of ChildInfoEntity.
        isChildInfo = intent.getBooleanExtra("isChildInfo", false);
        if (isChildInfo) {
            deviceMac = intent.getStringExtra("DeviceMac");
            childInfo = intent.getParcelableExtra(ChildInfoEntity.class.getSimpleName());
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.age;
    }
}
