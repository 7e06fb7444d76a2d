/*
 * Tests the SMS login screen. It covers a full login through AppTestBase.login, the input checks
 * made before any request, the server's rejection of a wrong code, and the agreement link that
 * opens the web page screen. Each test uses its own phone number, so codes recorded by the server
 * never mix between tests.
 */
package com.lorlemex.bikeassistant.view;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.PublicWebViewActivity;
import com.lorlemex.bikeassistant.base.WebUrl;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void smsLoginOpensMainAndSavesUser() {
        login("13800000001");
        assertTrue(UserUtil.isLogin(app));
    }

    @Test
    public void loginChecksInputAndShowsServerMessage() {
        LoginActivity login = launch(LoginActivity.class);
        EditText phone = (EditText) login.findViewById(R.id.al_phone);
        EditText code = (EditText) login.findViewById(R.id.al_verification);
        TextView send = (TextView) login.findViewById(R.id.al_get_verification);
        // Tries an empty number first, then a seven-digit one. No server reply is awaited for
        // these checks, so idle is enough before reading the toast.
        send.performClick();
        idle();
        assertEquals("手机号码不能为空！", lastToast());
        phone.setText("1380000");
        send.performClick();
        idle();
        assertEquals("请输入正确的手机号！", lastToast());

        phone.setText("13800000002");
        send.performClick();
        idle();
        // Once the code is sent, the button shows a countdown text with that ending and stays
        // disabled while it runs.
        waitFor("the countdown", () -> send.getText().toString().endsWith("秒"));
        assertFalse(send.isEnabled());
        assertEquals(app.getString(R.string.string_verification_send_success), lastToast());
        code.setText("");
        login.findViewById(R.id.al_login).performClick();
        idle();
        assertEquals(app.getString(R.string.string_please_input_verification_code), lastToast());
        // A five-digit code gets a toast of its own, distinct from the one for an empty code.
        code.setText("12345");
        login.findViewById(R.id.al_login).performClick();
        idle();
        assertEquals(app.getString(R.string.string_please_input_right_verification_code), lastToast());
        // Picks a six-digit code certain to differ from the one the server sent, so only the
        // server can reject it.
        String wrong = server.lastSmsCode("13800000002").equals("000000") ? "111111" : "000000";
        code.setText(wrong);
        login.findViewById(R.id.al_login).performClick();
        idle();
        // The login button is enabled again once the reply is handled, so its state marks the end
        // of the request.
        waitFor("the server's answer", () -> login.findViewById(R.id.al_login).isEnabled());
        assertEquals("验证码错误", lastToast());
        assertFalse(UserUtil.isLogin(app));
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        launch(LoginActivity.class).findViewById(R.id.al_agreement).performClick();
        idle();
        // The click queues a start of PublicWebViewActivity. next checks and launches it, and then
        // its title and the URL its WebView last loaded are compared.
        PublicWebViewActivity page = next(PublicWebViewActivity.class);
        assertEquals(app.getString(R.string.diclaimer), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(WebUrl.User_Agreement, shadowOf((WebView) page.findViewById(R.id.apwv_web_view)).getLastLoadedUrl());
    }
}
