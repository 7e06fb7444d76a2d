/*
 * Starts the app from WelcomeActivity and checks which screen it opens next. With no version code
 * stored, that is the intro. With a known version and nobody logged in, it is the login screen.
 * With a logged-in user, it is the main screen, after a silent token refresh. Started screens are
 * not run through; each test reads the intents the app queued on Robolectric's application shadow.
 */
package com.lorlemex.bikeassistant.view;

import android.content.Intent;
import android.os.Looper;

import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: splash, intro on a new version, then login for a user who is not logged in, or
 * straight to the main screen for one who is.
 */
public class StartTest extends AppTestBase {

    /**
     * Pops the oldest queued start intent and gives its class name, or null when nothing was
     * started, so a failed assertEquals names the wrong screen.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsIntroThenSkipOpensLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances the main looper two seconds, so the splash screen's delayed jump to the next
        // screen fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoadingActivity.class.getName(), nextScreen());

        // Robolectric only records a started screen, so LoadingActivity is built here to tap its
        // skip button.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        loading.findViewById(R.id.al_skip).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void knownVersionWithoutUserOpensLogin() {
        SharedPreferenceUtil.set(app, "last_version_code", String.valueOf(VersionUtil.getVersionCode(app)));
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void secondStartRefreshesExpiredTokenAndOpensMain() {
        login("13800000021");
        String expired = SharedPreferenceUtil.getAccessToken(app);
        // Makes the server reject the token just stored, so this start must refresh it.
        server.expireAccessTokens();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the login opened
        }
        SharedPreferenceUtil.set(app, "last_version_code", String.valueOf(VersionUtil.getVersionCode(app)));
        launch(WelcomeActivity.class);
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextScreen());
        // A changed stored token proves a refresh took place rather than the expired token being
        // kept.
        assertNotEquals(expired, SharedPreferenceUtil.getAccessToken(app));
    }
}
