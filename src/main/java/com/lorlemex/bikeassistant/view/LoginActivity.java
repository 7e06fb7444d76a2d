/*
 * Signs a user in with a phone number and an SMS code. A click on the send view checks the phone,
 * disables the view and requests a code as request 1. An accepted request starts a one-second
 * Timer countdown and may fill the code field from digits in the reply. A click on login checks
 * the phone and a six-character code and sends request 2 with the push registration id; success
 * stores the tokens and opens MainActivity. success and failure are callbacks keyed by these
 * request numbers, and they re-enable whatever the request disabled.
 */
package com.lorlemex.bikeassistant.view;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.WebUrl;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.http.mint.TokenEntity;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.util.keyboard.KeyboardChangeListener;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements KeyboardChangeListener.KeyBoardListener {

    /**
     * LoginActivity$$ViewBinder fills these fields, and its unbind sets them to null.
     */
    @Bind(R.id.al_phone)
    EditText al_phone;
    @Bind(R.id.al_verification)
    EditText al_verification;
    @Bind(R.id.al_get_verification)
    TextView al_get_verification;
    @Bind(R.id.al_agreement)
    TextView al_agreement;
    @Bind(R.id.al_agreement_layout)
    LinearLayout al_agreement_layout;
    @Bind(R.id.al_login)
    Button al_login;

    /**
     * A partial wake lock is held while the countdown runs so the CPU keeps counting with the
     * screen off. MyTimerTask releases it when the count reaches 60.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * One Timer lasts for the activity's lifetime. Each countdown schedules a new MyTimerTask on
     * it, and onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private MyTimerTask myTimerTask;

    /**
     * Holds the phone text read at the latest send or login click.
     */
    private String phone;


    @Override
    protected void success(int what, String result) {
        super.success(what, result);
        // what is the request number passed when the call was made: 1 for the SMS code and 2 for
        // login.
        switch (what) {
            case 1:
                SingleResult smsResult = GsonUtil.from(result, SingleResult.class);
                if (smsResult != null) {
                    // Any non-negative Status counts as an accepted request.
                    if (smsResult.Status >= 0) {
                        SToast.showShort(context, R.string.string_verification_send_success);
                        startCountdown();
                        // Looks in Message for the first run of six digits in a row and puts it
                        // into the code field. A non-digit starts a new run, so in "code 123456,
                        // valid 5 min" the digits 123456 are taken. A run of seven digits gives
                        // its first six. A message with no six-digit run leaves the field
                        // unchanged.
                        StringBuilder verificationCode = new StringBuilder();
                        boolean isNumber = false;
                        if (!"".equals(smsResult.Message)) {
                            for (int i = 0; i < smsResult.Message.length(); i++) {
                                if (!isNumber) {
                                    verificationCode = new StringBuilder();
                                }
                                if (smsResult.Message.charAt(i) >= '0' && smsResult.Message.charAt(i) <= '9') {
                                    verificationCode.append(smsResult.Message.charAt(i));
                                    isNumber = true;
                                    if (verificationCode.length() == 6) {
                                        al_verification.setText(verificationCode.toString());
                                        break;
                                    }
                                } else {
                                    isNumber = false;
                                }
                            }
                        }
                    } else {
                        // A rejected send starts no countdown, so the view is enabled again at
                        // once.
                        al_get_verification.setEnabled(true);
                        SToast.showShort(context, smsResult.Message);
                    }
                }
                break;
            case 2:
                SingleResult<TokenEntity> tokenResult = GsonUtil.from(result, new TypeToken<SingleResult<TokenEntity>>() {
                });
                // The login view is re-enabled before the reply is read, so the user can retry
                // after any answer.
                al_login.setEnabled(true);
                if (tokenResult != null) {
                    if (tokenResult.Status >= 0) {
                        TokenEntity tokenEntity = tokenResult.Data;
                        // The tokens are saved before MainActivity opens and this screen finishes.
                        SharedPreferenceUtil.saveTokenInfo(context, tokenEntity.AccessToken, tokenEntity.RefreshToken, tokenEntity.ExpiresIn);
                        skipToMainActivity();
                    } else {
                        SToast.showShort(context, tokenResult.Message);
                    }
                }
                break;
        }
    }

    @Override
    protected void failure(int what, String result) {
        super.failure(what, result);
        // Each failed request only re-enables the view it disabled, so the user can try again.
        switch (what) {
            case 1:
                al_get_verification.setEnabled(true);
                break;
            case 2:
                al_login.setEnabled(true);
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        // A user who is already logged in goes straight to MainActivity. finish ends this screen,
        // but the keyboard listener below is still set up on this pass.
        if (UserUtil.isLogin(context)) {
            ActivityUtil.startActivity(context, MainActivity.class);
            this.finish();
        }
        new KeyboardChangeListener(this).setKeyBoardListener(this);
    }


    @OnClick({R.id.al_get_verification, R.id.al_login, R.id.al_agreement})
    void onViewClick(View view) {
        // Only the three ids wired by the view binder reach this method. The clicked view's id
        // chooses the action.
        switch (view.getId()) {
            case R.id.al_get_verification:
                phone = al_phone.getText().toString();
                if (StringUtil.checkInputPhone(context, phone)) {
                    // The view stays disabled until the reply comes. A failure or a rejected send
                    // re-enables it, and an accepted send leaves that to the countdown.
                    al_get_verification.setEnabled(false);
                    showProgress();
                    SFactory.getAccountService().SendSmsCode(callback, 1, phone);
                }
                break;
            case R.id.al_login:
                login();
                break;
            case R.id.al_agreement:
                ActivityUtil.startWebActivity(context, WebUrl.User_Agreement, getString(R.string.diclaimer));
                break;
        }
    }


    /**
     * Any earlier task is cancelled first, so it stops updating the label before the new count
     * begins.
     */
    private void startCountdown() {
        if (myTimerTask != null) {
            myTimerTask.cancel();
        }
        myTimerTask = new MyTimerTask();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            // The lock is not reference counted, so the single release in MyTimerTask frees it.
            wakeLock.setReferenceCounted(false);
            // The ten-minute timeout limits how long the lock is held if the release is never
            // reached.
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            // The first run is immediate, then one run per second until the task cancels itself at
            // a count of 60.
            timer.schedule(myTimerTask, 0, 1000);
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {

    }

    /**
     * The phone is checked first, then a non-empty code, then a code length of exactly six. Each
     * code problem shows its own message, and only a six-character code is sent.
     */
    private void login() {
        phone = al_phone.getText().toString();
        if (StringUtil.checkInputPhone(context, phone)) {
            String verificationCode = al_verification.getText().toString();
            if (NullUtil.isNotNull(verificationCode)) {
                if (verificationCode.length() == 6) {
                    String registrationId = JPushInterface.getRegistrationID(context);
                    al_login.setEnabled(false);
                    showProgress();
                    // A missing registration id is sent as an empty string.
                    SFactory.getAccountService().LoginByPhoneSmsCode(callback, 2, phone, verificationCode, NullUtil.isNotNull(registrationId) ? registrationId : "");
                } else {
                    SToast.showShort(context, R.string.string_please_input_right_verification_code);
                }
            } else {
                SToast.showShort(context, R.string.string_please_input_verification_code);
            }
        }
    }

    /**
     * 跳转到MainActivity
     */
    private void skipToMainActivity() {
        ActivityUtil.startActivity(context, MainActivity.class);
        finish();
    }


    @Override
    protected void onDestroy() {
        // The countdown would go on touching this screen's views after they are unbound.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Counts up once a second on the UI thread. It shows the seconds left, 59 down to 1, and at 60
     * stops, releases the wake lock and restores the send button.
     */
    private class MyTimerTask extends TimerTask {

        /**
         * Seconds counted so far. It is changed only inside the runnable on the UI thread.
         */
        private int time;

        @Override
        public void run() {
            // The Timer thread only posts this runnable; the count and all view changes happen on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time++;
                    if (time < 60) {
                        String prompt = MessageFormat.format("{0}秒", 60 - time);
                        al_get_verification.setText(prompt);
                    } else {
                        // This cancels only the task. The Timer stays usable for a later
                        // countdown.
                        cancel();
                        wakeLock.release();
                        al_get_verification.setEnabled(true);
                        al_get_verification.setText(getString(R.string.send_verification_code));
                    }
                }
            });
        }
    }
}
