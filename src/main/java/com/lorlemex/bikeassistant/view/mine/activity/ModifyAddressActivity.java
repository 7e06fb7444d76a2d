/*
 * Edits one address and saves it either to the signed-in user's profile or to a ChildInfoEntity
 * tied to a device, chosen by the isChildInfo extra. initIntentData reads the mode, the device MAC
 * and the parcelled record. initView prefills the field from the matching source. onRightMenuClick
 * sends request 1 (profile) or request 2 (child). On success, the new address goes back to the
 * caller under result code 1004 and the screen closes.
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
import com.lorlemex.bikeassistant.view.index.entity.ChildInfoEntity;

public class ModifyAddressActivity extends BaseActivity {

    @Bind(R.id.ama_address)
    EditText ama_address;

    private boolean isChildInfo;
    private String deviceMac;
    private ChildInfoEntity childInfo;
    private String childAddress;

    @Override
    protected void success(int requestCode, String result) {
        super.success(requestCode, result);
        switch (requestCode) {
            case 1:
                SingleResult<UserInfoEntity> userInfoResult = GsonUtil
                        .from(result, new TypeToken<SingleResult<UserInfoEntity>>() {
                        });
                // A reply that fails to parse is ignored. One with a negative Status or no Data
                // shows the server's Message and keeps the screen open.
                if (userInfoResult != null) {
                    if(userInfoResult.Status >= 0 && userInfoResult.Data != null ) {
                        // The updated profile is saved locally before returning, so later
                        // UserUtil.getUser reads see the new Country.
                        UserUtil.saveUserToDataBase(UserUtil.toBaseUserEntity(userInfoResult.Data));
                        // The address returned here is the server's Country value, not the typed
                        // text.
                        setResult(1004, new Intent().putExtra("address", userInfoResult.Data.Country));
                        finish();
                        SToast.showShort(context, R.string.string_modify_success);
                    } else {
                        SToast.showShort(context, userInfoResult.Message);
                    }
                }
                break;
            case 2:
                SingleResult childResult = GsonUtil.from(result, SingleResult.class);
                if (childResult != null && childResult.Status >= 0 ) {
                    // This reply carries no data, so the address returned is the childAddress
                    // recorded in onRightMenuClick before the request was sent.
                    setResult(1004, new Intent().putExtra("address", childAddress));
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
        // Save starts disabled, and the watcher enables it only while the text is non-empty.
        // setText below fires the watcher, so a prefilled address enables Save at once.
        setRightMenuEnable(false);
        ama_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) setRightMenuEnable(true);
                else setRightMenuEnable(false);
            }
        });
        if(isChildInfo){
            if(childInfo != null){
                ama_address.setText(NullUtil.isNotNull(childInfo.Address) ? childInfo.Address : "");
                // The MAC from the extras is copied onto the passed record. When no record came
                // in, a new one is built from the MAC, so request 2 always has a payload.
                childInfo.setDeviceMac(deviceMac);
            }else{
                childInfo = new ChildInfoEntity(deviceMac);
            }
        }else {
            BaseUserEntity userEntity = UserUtil.getUser(context);
            if (userEntity != null && NullUtil.isNotNull(userEntity.Country))
                ama_address.setText(userEntity.Country);
        }

        ShowUtil.setEditableToEnd(ama_address);

    }

    @Override
    public int getTitleRes() {
        return R.string.address;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_address;
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.save;
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        // Empty text shows a prompt instead of sending a request. Either request shows the
        // progress indicator before it goes out.
        String address = ama_address.getText().toString();
        if (NullUtil.isNotNull(address)) {
            if(isChildInfo){
                childAddress = address;
                // The address is written into childInfo itself, which is the payload sent as
                // request 2.
                childInfo.Address = address;
                showProgress();
                SFactory.getDeviceService().ModifyChildInfo(callback,2,childInfo);
            }else {
                ArrayMap<String,String> params = new ArrayMap<>();
                params.put("Country",address);
                showProgress();
                SFactory.getPersonalService().ModifyProfile(callback,1,params);
            }


        } else SToast.showShort(context, R.string.please_input_address);
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // The flag defaults to false, so without the extra the screen edits the user's own
        // profile. DeviceMac and the record are read only in child mode.
        isChildInfo = intent.getBooleanExtra("isChildInfo",false);
        if(isChildInfo){
            deviceMac = intent.getStringExtra("DeviceMac");
            childInfo = intent.getParcelableExtra(ChildInfoEntity.class.getSimpleName());
        }

    }
}
