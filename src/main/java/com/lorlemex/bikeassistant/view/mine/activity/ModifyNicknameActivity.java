/*
 * Lets the signed-in user change their nickname. initView prefills the field from the stored user
 * and enables the save menu item only while it has text. The save click posts the nickname as a
 * profile update with flag 1. On success it stores the returned user, returns result 1001 with the
 * new nickname and closes; on failure it shows the server message.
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

/**
 * Describe: 修改昵称
 */

public class ModifyNicknameActivity extends BaseActivity {
    @Bind(R.id.amn_nickname)
    EditText amn_nickname;

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void success(int flag, String result) {
        super.success(flag, result);
        switch (flag) {
            case 1:
                // A Status of zero or more together with a Data object counts as success.
                // Otherwise the server Message is shown and the screen stays open, and a reply
                // that fails to parse gives no feedback.
                SingleResult<UserInfoEntity> userResult = GsonUtil.from(result, new TypeToken<SingleResult<UserInfoEntity>>() {});
                if(userResult!=null){
                    if(userResult.Status>=0 && userResult.Data!=null){
                        UserUtil.saveUserToDataBase(UserUtil.toBaseUserEntity(userResult.Data));
                        // The nickname handed back to the caller comes from the server reply, not
                        // from the typed text.
                        setResult(1001, new Intent().putExtra("nickName",userResult.Data.Nickname));
                        finish();
                        SToast.showShort(context, R.string.string_modify_success);
                    }else {
                        SToast.showShort(context, userResult.Message);
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Save starts disabled; the watcher turns it on at any text length above zero and off
        // again at zero.
        setRightMenuEnable(false);
        amn_nickname.addTextChangedListener(new TextWatcher() {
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
        // The field is prefilled only when a stored user with a nickname exists; otherwise it
        // starts empty and save stays disabled.
        BaseUserEntity user = UserUtil.getUser(context);
        if (user != null && NullUtil.isNotNull(user.Nickname)) {
            amn_nickname.setText(user.Nickname);
            ShowUtil.setEditableToEnd(amn_nickname);
        }
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.save;
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();

        String nickName = amn_nickname.getText().toString();
        // Empty text shows the nickname prompt and sends nothing. Otherwise only the "Nickname"
        // key goes into the request map, and flag 1 matches the case handled in success.
        if(NullUtil.isNotNull(nickName)){
            ArrayMap<String,String> params = new ArrayMap<>();
            params.put("Nickname", nickName);
            showProgress();
            SFactory.getPersonalService().ModifyProfile(this.callback, 1, params);
        }else {
            SToast.showShort(context,R.string.please_input_nickname);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.nick_name;
    }
}
