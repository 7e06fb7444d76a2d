/*
 * Lets the signed-in user change their phone number. initView prefills the stored number and keeps
 * the save menu item enabled only while the field has text. The save click sends the number as a
 * profile update with flag 1 once StringUtil.checkPhoneNum accepts it. On success it saves the
 * returned user, returns result 1005 with the new number and closes; on failure it shows the
 * server message.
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
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.util.StringUtil;

/**
 * Describe: 修改手机号码
 */

public class ModifyPhoneActivity extends BaseActivity {
    @Bind(R.id.amp_phone)
    EditText amp_phone;

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void success(int flag, String result) {
        super.success(flag, result);
        switch (flag) {
            case 1:
                SingleResult<UserInfoEntity> userResult = GsonUtil.from(result, new TypeToken<SingleResult<UserInfoEntity>>() {
                });
                if (userResult != null) {
                    // Success needs a Status of zero or more and a Data object. Otherwise the
                    // server Message is shown and the screen stays open, and a reply that fails to
                    // parse gives no feedback.
                    if (userResult.Status >= 0 && userResult.Data != null) {
                        UserUtil.saveUserToDataBase(UserUtil.toBaseUserEntity(userResult.Data));
                        // The phone number handed back to the caller comes from the reply's
                        // PhoneNumber, not from the typed text.
                        setResult(1005, new Intent().putExtra("phone", userResult.Data.PhoneNumber));
                        finish();
                        SToast.showShort(context, R.string.string_modify_success);
                    } else {
                        SToast.showShort(context, userResult.Message);
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Save starts disabled; the watcher enables it above zero characters and disables it again
        // at zero.
        setRightMenuEnable(false);
        amp_phone.addTextChangedListener(new TextWatcher() {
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
        // The field is prefilled only for a stored user who has a phone number, and
        // setEditableToEnd is called only after such a prefill.
        BaseUserEntity user = UserUtil.getUser(context);
        if (user != null && NullUtil.isNotNull(user.PhoneNumber)) {
            amp_phone.setText(user.PhoneNumber);
            ShowUtil.setEditableToEnd(amp_phone);
        }
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.save;
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();

        String phone = amp_phone.getText().toString();

        // Validation here is the phone-number check rather than a simple emptiness test, so a
        // non-empty but rejected number shows the real-phone prompt and sends nothing. Only the
        // "PhoneNumber" key is sent, with flag 1 matching the case handled in success.
        if (StringUtil.checkPhoneNum(phone)) {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("PhoneNumber", phone);
            showProgress();
            SFactory.getPersonalService().ModifyProfile(this.callback, 1, params);
        } else {
            SToast.showShort(context, R.string.please_input_real_phone);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.phone;
    }
}
