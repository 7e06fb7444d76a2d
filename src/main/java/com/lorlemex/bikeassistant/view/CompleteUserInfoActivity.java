/*
 * Screen where a user adds an avatar and a nickname, then saves them to the profile. Picking a
 * photo stores its local path. Tapping complete requests OSS credentials (code 1) when a photo is
 * set, or otherwise sends only the nickname (code 2). Replies arrive in success, keyed by those
 * codes: code 1 uploads the photo and then sends its URL with the nickname under code 2, and code
 * 2 stores the returned user and closes the screen. The skip menu closes the screen without
 * saving.
 */
package com.lorlemex.bikeassistant.view;

import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.entity.userdb.UserInfoEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.oss.MyOSSUtil;
import com.lorlemex.bikeassistant.util.oss.OssCredentialsEntity;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnSingleSelectOrCameraListener;
import com.lorlemex.bikeassistant.widget.photopicker.utils.PhotoAlbumUtil;

/**
 * 【 完善用户信息界面 】<br>
 * 填写头像，昵称
 *
 */
public class CompleteUserInfoActivity extends BaseActivity{

    @Bind(R.id.acui_user_icon)
    ImageView acui_user_icon;

    @Bind(R.id.acui_nickname)
    EditText acui_nickname;

    @Bind(R.id.acui_complete)
    TextView acui_complete;

    /**头像地址*/
    private String uploadImgPath;

    /**
     * Trimmed nickname taken at the tap and read later by the upload callback, so it is sent
     * together with the avatar URL.
     */
    private String nickName;

    @OnClick({R.id.acui_user_icon, R.id.acui_complete})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.acui_user_icon:
                showUploadImgWay();
                break;

            case R.id.acui_complete:
                nickName = acui_nickname.getText().toString().trim();
                // With a photo, the credentials come first and the nickname is sent later with the
                // avatar URL; progress shows once the credentials arrive.
                if(NullUtil.isNotNull(uploadImgPath)) {
                    // 获取oss凭证
                    SFactory.getPersonalService().GetOssCredentials(callback, 1);
                }else {
                    // Without a photo, only the nickname is sent, under request code 2.
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("Nickname", nickName);
                    showProgress();
                    // 修改个人资料（昵称）
                    SFactory.getPersonalService().ModifyProfile(callback, 2, map);
                }
                break;
        }
    }

    @Override
    protected void success(int requestCode, String result) {
        super.success(requestCode, result);
        // These codes match the ones passed to the service calls in onViewClick and in the upload
        // callback.
        switch (requestCode){
            case 1:
                // 获取oss服务器信息
                SingleResult<OssCredentialsEntity> ossResult = GsonUtil.from(result,
                        new TypeToken<SingleResult<OssCredentialsEntity>>() {});
                // A Status of zero or more counts as success; any other reply ends this tap with
                // no upload.
                if(ossResult != null && ossResult.Status >= 0){
                    showProgress();
                    // Target code 1003 becomes the middle segment of the object key, and index 0
                    // is enough because only one photo is uploaded.
                    MyOSSUtil.uploadImgToOSS(context, uploadImgPath, ossResult.Data,
                            1003, 0, new SCallBack<String>() {
                        @Override
                        public void onCallBack(String s) {
                            // A null URL means the upload failed, and then no profile request is
                            // made.
                            if(NullUtil.isNotNull(s)) {
                                ArrayMap<String, String> map = new ArrayMap<>();
                                map.put("HeadImage", s);
                                // The nickname is added only when NullUtil reports it present, so
                                // otherwise only the avatar changes.
                                if(NullUtil.isNotNull(nickName)){
                                    map.put("Nickname", nickName);
                                }
                                // 上传头像信息
                                SFactory.getPersonalService().ModifyProfile(callback, 2, map);
                            }
                        }
                    });
                }
                break;
            case 2:
                SingleResult<UserInfoEntity> userResult = GsonUtil.from(result,
                        new TypeToken<SingleResult<UserInfoEntity>>(){});
                if(userResult != null && userResult.Status >= 0){
                    // The user is saved locally and the screen closed only when the reply carries
                    // user data.
                    if(userResult.Data != null) {
                        UserUtil.saveUserToDataBase(UserUtil.toBaseUserEntity(userResult.Data));
                        SToast.showShort(context, R.string.string_modify_success);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The button starts disabled; text in the nickname field or a picked photo enables it.
        setButtonEnable(false);
        acui_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Disabled only when both the text and the photo path are empty; either one alone
                // enables the button.
                if(TextUtils.isEmpty(s) && TextUtils.isEmpty(uploadImgPath)){
                    setButtonEnable(false);
                }else{
                    setButtonEnable(true);
                }
            }
        });
    }

    /**
     * 选择图片方式
     */
    private void showUploadImgWay(){
        PhotoAlbumUtil.selectSinglePhoto(context, FileUtil.getTempAvatarPath(), new OnSingleSelectOrCameraListener() {
            @Override
            public void success(boolean isMultiMode, String uploadImgPath) {
                GlideUtil.displayCircleHeader(acui_user_icon, uploadImgPath);
                // The parameter shadows the field of the same name, so the field has to be written
                // through the outer this.
                CompleteUserInfoActivity.this.uploadImgPath = uploadImgPath;
                if(NullUtil.isNotNull(CompleteUserInfoActivity.this.uploadImgPath)){
                    setButtonEnable(true);
                }
            }
        });
    }

    /**
     * Background and enabled state change together so the button's look matches whether it can be
     * tapped.
     */
    private void setButtonEnable(boolean enable){
        if(enable) {
            acui_complete.setBackgroundResource(R.drawable.public_ripple_accent_bg_bigger_dc);
        }else {
            acui_complete.setBackgroundResource(R.drawable.public_fill_unable_bigger_dc);
        }
        acui_complete.setEnabled(enable);
    }

    @Override
    public boolean isShowToolbarBack() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.string_complete_user_info;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_complete_user_info;
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.string_skip;
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        finish();
    }
}
