/*
 * Lets the user submit a real name and ID card number for verification, and shows the current
 * verification state. initData reads the cached user and either fills in and locks the form with a
 * status label, or leaves the form open with the agreement text. The two text watchers added in
 * initView enable the submit view only while both inputs are non-empty. commit validates the input
 * and sends it as request code 1, and success handles that reply by locking the form and saving
 * the verified details, or by reopening the form when the submission was not accepted.
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.WebUrl;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserRealInfoEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.HtmlUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ValidatorUtil;
import com.lorlemex.bikeassistant.util.keyboard.KeyBoardUtil;

/**
 * 实名认证
 */
public class RealNameVerifyActivity extends BaseActivity {

    /**
     * These five fields are assigned directly by the generated view binder in the same package, so
     * they must not be private.
     */
    @Bind(R.id.arnv_real_name) EditText arnv_real_name;//真实姓名
    @Bind(R.id.arnv_is_verify) TextView arnv_is_verify;//是否已经验证
    @Bind(R.id.arnv_id_card) EditText arnv_id_card;//身份证
    @Bind(R.id.arnv_agreement) TextView arnv_agreement;//协议
    @Bind(R.id.arnv_commit) TextView arnv_commit;//提交

    /**
     * Loaded in initData, and on an accepted reply updated and written back to the database;
     * success relies on initData having already set it.
     */
    private BaseUserEntity user;//用户对象

    /**
     * Both ids are wired through the binder; any other id falls through the switch and does
     * nothing.
     */
    @OnClick({R.id.arnv_agreement, R.id.arnv_commit}) void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.arnv_agreement://服务协议
                ActivityUtil.startWebActivity(context, WebUrl.User_Agreement, getString(R.string.diclaimer));
                break;
            case R.id.arnv_commit://提交
                commit();
                break;
        }
    }

    /**
     * 提交
     */
    private void commit() {
        // The keyboard is hidden before any check runs, so it goes away whichever branch follows.
        KeyBoardUtil.hideKeyboard(arnv_real_name);//隐藏键盘
        String real_name = arnv_real_name.getText().toString();//真实姓名
        String id_card = arnv_id_card.getText().toString();//身份证
        // Checks run in order: name present, ID present, then ID format, so only the first problem
        // is reported. For example, an empty name with a malformed ID shows only the name prompt.
        if (!NullUtil.isNotNull(real_name)) {
            SToast.showShort(context, R.string.please_input_real_name);
        } else if (!NullUtil.isNotNull(id_card)) {
            SToast.showShort(context, R.string.please_input_id_card);
        } else if (ValidatorUtil.isIDCard(id_card)) {//判断是否是一个有效的身份证信息
            UserRealInfoEntity user_realinfo = new UserRealInfoEntity();
            user_realinfo.Name = real_name;
            user_realinfo.Number = id_card;
            showProgress();//上传信息
            // Request code 1 is the value success switches on; the progress indicator is shown
            // just before the request is sent.
            SFactory.getPersonalService().CompleteRealInfo(callback, 1, user_realinfo);
        } else {
            SToast.showShort(context, R.string.please_input_sure_id_card);
        }
    }

    @Override protected void success(int what, String json) {
        super.success(what, json);
        switch (what) {
            case 1://实名认证
                // The reply is parsed into a SingleResult wrapping a UserRealInfoEntity; the
                // anonymous TypeToken subclass preserves the generic type for Gson.
                SingleResult<UserRealInfoEntity> sr = GsonUtil.from(json, new TypeToken<SingleResult<UserRealInfoEntity>>() {
                });
                // A null parse result, a negative Status or a null Data leaves the screen
                // unchanged and shows no toast.
                if (sr != null) {
                    if (sr.Status >= 0) {
                        if (sr.Data != null) {
                            // DataStatus 0 means verified. The form is locked and the server's
                            // name and number are copied into the cached user before it is saved,
                            // so the stored record carries the new status.
                            if (sr.Data.DataStatus == 0) {
                                arnv_agreement.setVisibility(View.GONE);
                                arnv_commit.setVisibility(View.GONE);
                                arnv_real_name.setEnabled(false);
                                arnv_id_card.setEnabled(false);
                                user.DataStatus = sr.Data.DataStatus;
                                user.RealName = sr.Data.Name;
                                user.RealNumber = sr.Data.Number;
                                setVerificationStatus(user.DataStatus);//设置验证状态
                                UserUtil.saveUserToDataBase(user);//保存数据
                                SToast.showShort(context, "您已实名认证成功");
                            } else {//提交的这些个信息被驳回了
                                arnv_agreement.setVisibility(View.VISIBLE);
                                arnv_commit.setVisibility(View.VISIBLE);
                                arnv_is_verify.setVisibility(View.GONE);
                                arnv_real_name.setEnabled(true);
                                arnv_id_card.setEnabled(true);
                                SToast.showShort(context, "审核失败，请修改后重新提交");
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置验证状态
     */
    private void setVerificationStatus(int DataStatus) {
        arnv_is_verify.setVisibility(View.VISIBLE);
        switch (DataStatus) {
            case 0:
                arnv_is_verify.setText(R.string.is_verify_real_name);
                break;
            case 10100:
                arnv_is_verify.setText("待审核");
                break;
            case 10200:
                arnv_is_verify.setText("审核中");
                break;
            case 10300:
                arnv_is_verify.setText("审核失败");
                break;
        }
    }

    /**
     * Both watchers apply the same rule from either side, because a change to one field has to
     * re-check the other.
     */
    @Override public void initView() {
        super.initView();
        //身份证输入框
        arnv_id_card.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Submit is enabled only when this field and the name are both non-empty, and
                // spaces count as content. For example, deleting the last ID character while a
                // name is present switches to the disabled background and disables submit.
                if (s.length() > 0 && arnv_real_name.getText().toString().length() > 0) {
                    arnv_commit.setBackgroundResource(R.drawable.public_ripple_accent_bg_bigger_dc);
                    arnv_commit.setEnabled(true);
                } else {
                    arnv_commit.setBackgroundResource(R.drawable.public_fill_unable_bigger_dc);
                    arnv_commit.setEnabled(false);
                }
            }
        });
        //真实姓名
        arnv_real_name.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0 && arnv_id_card.getText().toString().length() > 0) {
                    arnv_commit.setBackgroundResource(R.drawable.public_ripple_accent_bg_bigger_dc);
                    arnv_commit.setEnabled(true);
                } else {
                    arnv_commit.setBackgroundResource(R.drawable.public_fill_unable_bigger_dc);
                    arnv_commit.setEnabled(false);
                }
            }
        });
    }

    @Override public void initData() {
        super.initData();
        // The user's DataStatus drives both the status label and whether the form can be edited.
        user = UserUtil.getUser(context);
        switch (user.DataStatus) {
            /**
             * 待审核 10100 审核中 10200  审核失败 10300
             */
            case 0:
            // Statuses 0, 10100, 10200, 10600 and 10700 show the stored name and number read-only,
            // with the submit and agreement views hidden. 10300 and every other value fall through
            // to the editable form, which is not prefilled.
            case 10100:
            case 10200:
            case 10600:
            case 10700:
                setVerificationStatus(user.DataStatus);//设置验证状态
                arnv_real_name.setText(user.RealName);
                arnv_id_card.setText(user.RealNumber);
                arnv_real_name.setEnabled(false);
                arnv_id_card.setEnabled(false);
                arnv_commit.setVisibility(View.GONE);
                arnv_agreement.setVisibility(View.GONE);
                break;
            case 10300:
            default:
                arnv_commit.setVisibility(View.VISIBLE);
                arnv_agreement.setVisibility(View.VISIBLE);
                // The agreement text is built from HTML so that part of it is coloured; tapping it
                // goes through onViewClick to the agreement page.
                arnv_agreement.setText(HtmlUtil.getTextFromHtml("提交认证，表示您已阅读<font color='#fd756c'>  凤凰智行服务协议</font>"));
                break;
        }
    }

    /**
     * Title and layout ids are supplied to BaseActivity through these two overrides.
     */
    @Override public int getTitleRes() {
        return R.string.real_name_certification_title;
    }

    @Override public int getContentViewId() {
        return R.layout.activity_real_name_verify;
    }
}
