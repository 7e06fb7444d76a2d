/*
 * Shows the signed-in user's stored profile and lets each row be edited. Text rows open an editor
 * activity for a result, and onActivityResult writes the returned extra straight into the matching
 * view. The avatar row runs a chain of asynchronous steps: the cropped photo path is kept, OSS
 * credentials are requested with what code 1, and success stores them and uploads the image. The
 * upload callback then sends ModifyProfile with what code 2, and that reply refreshes the avatar,
 * saves the user locally and shows a toast. uploadImgPath and ossCredentialsEntity carry state
 * along this chain.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserInfoEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DateUtil;
import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ShowUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.util.oss.MyOSSUtil;
import com.lorlemex.bikeassistant.util.oss.OssCredentialsEntity;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnSingleSelectOrCameraListener;
import com.lorlemex.bikeassistant.widget.photopicker.utils.PhotoAlbumUtil;
import com.lorlemex.bikeassistant.widget.textview.JustifyTextView;

/**
 * Class :  用户信息修改
 */
public class UserInfoDetailActivity extends BaseActivity {

    @Bind(R.id.auid_user_icon_desc)
    JustifyTextView auid_user_icon_desc;
    @Bind(R.id.auid_nick_name_desc)
    JustifyTextView auid_nick_name_desc;
    @Bind(R.id.auid_age_desc)
    JustifyTextView auid_age_desc;
    @Bind(R.id.auid_sex_desc)
    JustifyTextView auid_sex_desc;
    @Bind(R.id.auid_address_desc)
    JustifyTextView auid_address_desc;
    @Bind(R.id.auid_phone_desc)
    JustifyTextView auid_phone_desc;
    @Bind(R.id.auid_user_icon)
    ImageView auid_user_icon;
    @Bind(R.id.auid_nick_name)
    TextView auid_nick_name;
    @Bind(R.id.auid_age)
    TextView auid_age;
    @Bind(R.id.auid_sex)
    TextView auid_sex;
    @Bind(R.id.auid_address)
    TextView auid_address;
    @Bind(R.id.auid_phone)
    TextView auid_phone;
    /**
     * Path reported by the photo picker. It is set before the credential request so that uploadImg
     * can read it once the credentials arrive.
     */
    private String uploadImgPath;
    /**
     * Holds the Data of the what code 1 reply. It is assigned just before uploadImg, which hands
     * it to the OSS upload.
     */
    private OssCredentialsEntity ossCredentialsEntity;
    private BaseUserEntity userEntity;
    private String[] userSexes;

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_info_detail;
    }

    @Override
    public int getTitleRes() {
        return R.string.user_info;
    }

    @Override
    public void initView() {
        super.initView();
        // 设置占位框目标宽度 占位框的付属文本是得 auid_phone_desc 所以选择此控件的宽度作为占位框宽度参照
        auid_user_icon_desc.setTitleWidth(auid_phone_desc);
        auid_nick_name_desc.setTitleWidth(auid_phone_desc);
        auid_age_desc.setTitleWidth(auid_phone_desc);
        auid_sex_desc.setTitleWidth(auid_phone_desc);
        auid_address_desc.setTitleWidth(auid_phone_desc);
        auid_phone_desc.setTitleWidth(auid_phone_desc);
    }

    @Override
    public void initData() {
        super.initData();
        userSexes = getResources().getStringArray(R.array.userSex);
        // If no user is stored, none of the setText calls below run, and the rows keep whatever
        // the layout gives them.
        userEntity = UserUtil.getUser(context);
        if (userEntity != null) {
            // Each value that NullUtil.isNotNull rejects is shown as an empty string. The age row
            // shows a value computed by DateUtil from Birthday, not a stored age.
            auid_nick_name.setText(NullUtil.isNotNull(userEntity.Nickname) ? userEntity.Nickname : "");
            auid_age.setText(NullUtil.isNotNull(userEntity.Birthday) ? DateUtil.getAgeByBirthday(userEntity.Birthday) : "");
            auid_address.setText(NullUtil.isNotNull(userEntity.Country) ? userEntity.Country : "");
            auid_phone.setText(NullUtil.isNotNull(userEntity.PhoneNumber) ? userEntity.PhoneNumber : "");
            ShowUtil.displaySex(userEntity.Sex, auid_sex);
            // 图片显示
            GlideUtil.displayCircleHeader(auid_user_icon, userEntity.HeadImage);
        }
    }

    /**
     * Each row opens an editor with its own request code, 1001 to 1005. onActivityResult matches
     * on these same codes, so change both together.
     */
    @OnClick({R.id.auid_user_icon_layout, R.id.auid_nick_name_layout, R.id.auid_age_layout, R.id.auid_sex_layout, R.id.auid_address_layout, R.id.auid_phone_layout})
    void onViewClick(View view) {
        switch (view.getId()) {
            // The avatar row uses no request code. Its result comes back through the picker
            // listener and the network success callbacks, not through onActivityResult.
            case R.id.auid_user_icon_layout:
                // 头像
                showUploadImgWay();
                break;
            case R.id.auid_nick_name_layout:
                // 昵称
                ActivityUtil.startActivityForResult(context, ModifyNicknameActivity.class, 1001);
                break;
            case R.id.auid_age_layout:
                // 年龄
                ActivityUtil.startActivityForResult(context, ModifyAgeActivity.class, 1002);
                break;
            case R.id.auid_sex_layout:
                // 性别
                ActivityUtil.startActivityForResult(context, ModifySexActivity.class, 1003);
                break;
            case R.id.auid_address_layout:
                // 地址
                ActivityUtil.startActivityForResult(context, ModifyAddressActivity.class, 1004);
                break;
            case R.id.auid_phone_layout:
                // 手机号
                ActivityUtil.startActivityForResult(context, ModifyPhoneActivity.class, 1005);
                break;
            default:
                break;
        }
    }

    private void showUploadImgWay() {
        // The picker is given FileUtil's temp avatar path and calls success with the chosen path.
        // Only then is the credential request sent, tagged with what code 1 so that success can
        // tell its reply apart.
        PhotoAlbumUtil.selectSinglePhotoForCrop(context, FileUtil.getTempAvatarPath(), new OnSingleSelectOrCameraListener() {
            @Override
            public void success(boolean isMultiMode, String path) {
                uploadImgPath = path;
                SFactory.getPersonalService().GetOssCredentials(callback, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of an Intent is checked, not resultCode, so an editor that finishes
        // without result data leaves its row unchanged. The extra keys read below must match the
        // keys each editor puts.
        if (data != null) {
            switch (requestCode) {
                case 1001:
                    // 昵称
                    auid_nick_name.setText(data.getStringExtra("nickName"));
                    break;
                case 1002:
                    // 年龄
                    auid_age.setText(DateUtil.getAgeByBirthday(data.getStringExtra("age")));
                    break;
                case 1003:
                    // 性别
                    ShowUtil.displaySex(data.getIntExtra("sex", 0), auid_sex);
                    break;
                case 1004:
                    // 地址
                    auid_address.setText(data.getStringExtra("address"));
                    break;
                case 1005:
                    // 手机号
                    auid_phone.setText(data.getStringExtra("phone"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void success(int what, String json) {
        super.success(what, json);
        // The what codes match those passed to GetOssCredentials (1) and ModifyProfile (2). Any
        // other code falls to default and does nothing here.
        switch (what) {
            case 1:
                SingleResult<OssCredentialsEntity> ossCred = GsonUtil.from(json, new TypeToken<SingleResult<OssCredentialsEntity>>() {
                });
                // A non-negative Status counts as success. A failed parse or a negative Status
                // ends the avatar chain here, with no progress shown and no upload.
                if (ossCred != null && ossCred.Status >= 0) {
                    showProgress();
                    ossCredentialsEntity = ossCred.Data;
                    uploadImg();
                }
                break;
            case 2: {
                SingleResult<UserInfoEntity> userResult = GsonUtil.from(json, new TypeToken<SingleResult<UserInfoEntity>>() {
                });
                // Only a successful reply with non-null Data updates the avatar, saves the
                // converted user to the local database and shows the success toast. Otherwise
                // nothing on screen changes.
                if (userResult != null && userResult.Status >= 0) {
                    if (userResult.Data != null) {
                        GlideUtil.displayCircleHeader(auid_user_icon, userResult.Data.HeadImage);
                        UserUtil.saveUserToDataBase(UserUtil.toBaseUserEntity(userResult.Data));
                        SToast.showShort(context, R.string.string_modify_success);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    private void uploadImg() {
        // Reads the path and credentials saved earlier. It is called only from the what code 1
        // branch, right after ossCredentialsEntity is assigned.
        MyOSSUtil.uploadImgToOSS(context, uploadImgPath, ossCredentialsEntity, 1003, 0, new SCallBack<String>() {
            @Override
            public void onCallBack(String s) {
                // A result that NullUtil.isNotNull accepts is sent as the HeadImage value of the
                // profile update. Any other result shows the failure toast and stops the chain.
                if (NullUtil.isNotNull(s)) { // 上传成功
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("HeadImage", s);
                    SFactory.getPersonalService().ModifyProfile(callback, 2, params);
                } else {
                    SToast.showShort(context, R.string.string_upload_failure);
                }
            }
        });
    }
}
