/*
 * Shows a splash screen, refreshes the logged-in user's profile, then opens the next screen after
 * two seconds. initData either requests the profile as request 5 or goes straight to countdown.
 * Success saves the user and goes on to countdown. A failure also goes on, except a "token lose"
 * result, which closes the splash without opening anything. countdown opens LoadingActivity when
 * the stored version code differs from the current one, otherwise MainActivity or LoginActivity
 * according to login state, and then finishes this activity.
 */
package com.lorlemex.bikeassistant.view;

import android.widget.ImageView;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserInfoEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;

/**
 * 系统启动页
 */
public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.aw_bg)
    ImageView aw_bg;

    @Override
    protected void success(int what, String result) {
        super.success(what, result);
        switch (what) {
            // Request 5 is the profile load started in initData. The user is saved to file and
            // database before moving on; an unreadable profile moves on as a failure does.
            case 5:
                UserInfoEntity userInfoEntity = GsonUtil.from(result, UserInfoEntity.class);
                if (userInfoEntity != null) {
                    BaseUserEntity user = UserUtil.toBaseUserEntity(userInfoEntity);
                    UserUtil.saveUserIdToFile(context, user.UserId);
                    UserUtil.saveUserToDataBase(user);
                }
                countdown();
                break;
        }
    }

    @Override
    protected void failure(int what, String result) {
        super.failure(what, result);
        if ("token lose".equals(result)) {
            this.finish();
        } else {
            countdown();
        }
    }

    @Override
    protected void setStatusBar() {
        // Alpha 0 makes the status bar fully transparent, and null means no view is pushed below
        // it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void initData() {
        super.initData();
        if (UserUtil.isLogin(context)) {
            SFactory.getPersonalService().getProfileInfo(callback, 5);
        } else {
            countdown();
        }
    }

    private void countdown() {
        // The action is posted on aw_bg, so it runs on the UI thread after 2000 ms.
        aw_bg.postDelayed(new Runnable() {
            @Override
            public void run() {
                String lastVersionCode = SharedPreferenceUtil.get(context, "last_version_code", "");
                int currentVersionCode = VersionUtil.getVersionCode(context);
                // When no code has been stored yet, or after an upgrade, LoadingActivity opens
                // once. The current code is then saved, so the next launch follows login state.
                if (!lastVersionCode.equals(String.valueOf(currentVersionCode))) {
                    ActivityUtil.startActivity(context, LoadingActivity.class);
                    SharedPreferenceUtil.set(context, "last_version_code", String.valueOf(currentVersionCode));
                }else {
                    if (UserUtil.isLogin(context)) {
                        ActivityUtil.startActivity(context, MainActivity.class);
                    } else {
                        // LoginActivity is not opened when it is already on top of the activity
                        // stack, so no second copy appears.
                        if (!ActivityStack.getInstanse().getTopActivityName().equals(LoginActivity.class.getName())) {
                            SLog.e("WelcomeActivity 90");
                            ActivityUtil.startActivity(context, LoginActivity.class);
                        }
                    }
                }
                finish();
            }
        }, 2000);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_welcome;
    }

}
