/*
 * Drives the login, welcome, main and settings screens against the test server and checks how the
 * app reacts to a rejected request, a token the server does not know, a user logout and a lost
 * network. Each test logs in with a phone number of its own, so no two tests share a user.
 * Requests answer asynchronously, so every assertion follows a waitFor or an idle call. The tests
 * wait on visible effects, such as a button enabled again, a queued screen or a toast, rather than
 * on request callbacks.
 */
package com.lorlemex.bikeassistant.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.broadcast.NetworkConnectReceiver;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;
import com.lorlemex.bikeassistant.view.info.InfoFragment;
import com.lorlemex.bikeassistant.view.mine.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's request code against the stand-in: the server's 400 and 401 answers, logout, offline.
 * (A signed call that succeeds is every login; an expired token is in StartTest.)
 */
public class SessionTest extends AppTestBase {

    @Test
    public void badRequestShowsServerMessage() {
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.al_phone)).setText("13800000031");
        Url.HOST = "elsewhere";   // the signature no longer matches: 400 {status:-1, message}
        TextView send = (TextView) login.findViewById(R.id.al_get_verification);
        send.performClick();
        // The button being enabled again marks that the server's answer has been handled, so the
        // toast can be read.
        waitFor("the server's answer", send::isEnabled);
        assertEquals("签名验证失败", lastToast());
    }

    @Test
    public void unknownTokenLogsOutToLogin() {
        login("13800000032");
        // Only the access token is replaced, with one the server never issued. The refresh token
        // and the 7200 lifetime argument are kept, so the app still sends the token as valid and
        // gets the server's 401.
        SharedPreferenceUtil.saveTokenInfo(app, "unknown", SharedPreferenceUtil.getRefreshToken(app), 7200);
        // Storing the installed version code marks the intro as seen, so the welcome screen goes
        // straight to the session check.
        SharedPreferenceUtil.set(app, "last_version_code", String.valueOf(VersionUtil.getVersionCode(app)));
        // Drains every intent the login queued, so the peek below can only see a screen the
        // welcome screen started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the login opened
        }
        launch(WelcomeActivity.class);
        waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(LoginActivity.class);
        // The lapsed session must both clear the stored user and explain itself with a toast.
        assertFalse(UserUtil.isLogin(app));
        assertEquals("登录状态已失效，请重新登录", lastToast());
    }

    @Test
    public void logoutFromSettingsOpensLogin() {
        MainActivity main = login("13800000033");
        main.findViewById(R.id.tab_mine).performClick();
        idle();
        main.findViewById(R.id.fm_set_layout).performClick();
        // SettingActivity need not be the first screen queued since login; earlier intents are
        // discarded until it is next.
        while (!SettingActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName())) {
            shadowOf(app).getNextStartedActivity();
        }
        next(SettingActivity.class).findViewById(R.id.as_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        next(LoginActivity.class);
        // Logout must also finish the main screen, not only open the login screen on top of it.
        assertTrue(main.isFinishing());
        assertFalse(UserUtil.isLogin(app));
    }

    @Test
    public void offlineRequestFailsAtOnce() throws Exception {
        MainActivity main = login("13800000034");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the finally block can bring the original connectivity back.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The app learns of the change only through this broadcast; setting the network info alone
        // would leave NetworkConnectReceiver unaware.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        try {
            // The receiver shows the connect-failed toast as soon as it sees the disconnect.
            assertEquals(app.getString(R.string.network_connect_failed), lastToast());
            main.findViewById(R.id.tab_info).performClick();
            idleFor(1000);
            Thread.sleep(500);   // a request that went out would be answered by now
            idle();
            InfoFragment info = null;
            for (Object f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof InfoFragment) {
                    info = (InfoFragment) f;
                }
            }
            // While offline, the info tab's list must stay empty, which shows that no request went
            // out and was answered.
            assertEquals(0, info.getList().size());
        } finally {
            // Restoring in finally keeps the offline state, held in NetworkConnectReceiver's
            // static flag, from leaking into later tests even when an assertion above fails.
            shadowOf(cm).setActiveNetworkInfo(online);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
        // Checked after the restore: the same broadcast must clear the failure flag again.
        assertFalse(NetworkConnectReceiver.isConnectionFail);
    }
}
