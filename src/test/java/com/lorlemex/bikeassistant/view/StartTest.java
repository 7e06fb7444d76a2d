package com.lorlemex.bikeassistant.view;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: splash, intro on a new version, then login for a user who is not logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsIntroThenSkipOpensLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoadingActivity.class.getName(), nextScreen());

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
}
