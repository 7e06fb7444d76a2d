/*
 * Base class for app tests under Robolectric. Each test gets a fresh stub server with Url pointed
 * at it, plus helpers to launch screens, advance the main looper and wait on conditions. Every
 * activity built through launch is kept as a controller, and stopAll tears them down in reverse
 * order before clearing the app's static state. That way the next test starts without leftover
 * screens, users, event subscribers or clients. Tests usually call login, follow the started
 * screens with next, and use waitFor between steps that depend on server replies.
 */
package com.lorlemex.bikeassistant;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.galtavia.smartlocker.ble.BleService;
import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.util.oss.MyOSSUtil;
import com.lorlemex.bikeassistant.view.LoginActivity;
import com.lorlemex.bikeassistant.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own screens against the stand-in server on a local port. Activities started
 * here are destroyed after each test, so app statics (ActivityStack, EventBus) start clean.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = NumericAddressShadow.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;
    /**
     * Controllers of every activity launched here, in launch order. destroy and recreate find
     * screens in this list, and stopAll tears all of them down.
     */
    private final ArrayList<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        // External storage stays where FileUtil's static paths found it, as on a device (Robolectric
        // gives each test a new one), so FileProvider's root holds them.
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.CACHE).getParentFile().getParentFile().toPath());
        // With port 0 each test gets its own free port, which is why stopAll resets the cached OSS
        // client.
        server = startStandIn(0);
        Url.IP = "http://127.0.0.1:" + server.port();
        Url.HOST = server.host();
        // The host binds the app's BLE service in-process, as the system would.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
    }

    /**
     * The stand-in server on 127.0.0.1:port, its object storage also on HTTPS as the OSS endpoint
     * oss-cn-shenzhen.aliyuncs.com.test:PORT. The pom gives the JVM a hosts file mapping that name and
     * the bucket's to 127.0.0.1 and a trust store for the certificate (src/test/resources/oss). Not
     * under aliyuncs.com itself: the OSS SDK drops the port from an aliyuncs.com endpoint, and takes
     * another name for the bucket's own domain, so it puts to https://ENDPOINT/KEY, which the app's
     * https://BUCKET.ENDPOINT/KEY reads back.
     */
    public static StubServer startStandIn(int port) {
        // The HTTPS key and certificate come from the test classpath, and any failure while
        // loading them is rethrown as IllegalStateException, so setup fails at once.
        try (InputStream in = AppTestBase.class.getResourceAsStream("/oss/oss-server.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubserver".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stubserver".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Only key managers are supplied; the null trust managers and null random source take
            // the JDK defaults.
            ssl.init(kmf.getKeyManagers(), null, null);
            // The HTTPS listener also takes port 0, so its port is known only after it starts, and
            // the OSS endpoint string is built from it.
            StubServer server = StubServer.start(port).listenHttps("127.0.0.1", 0, ssl);
            return server.setOss("oss-cn-shenzhen.aliyuncs.com.test:" + server.httpsPort(), "bikeassistant");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopAll() throws Exception {
        // Walks backwards so the newest screen is torn down first. A controller whose teardown
        // throws, because destroy or the app already ended it, is skipped.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the app
            }
        }
        // Runs only after every screen is torn down, so their onDestroy code still sees the app's
        // statics.
        ActivityStack.getInstanse().exit();
        UserUtil.logout(app);   // the user cached in statics, gone with the process in real use
        BleHelper.bleService = null;
        // Nulling EventBus's default instance makes the next EventBus.getDefault build a new bus,
        // so subscribers from this test's screens never receive the next test's events.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // ButterKnife's click debounce is static and re-enabled by a post the next test's looper drops.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // The OSS client is kept for the process with the endpoint of its first use; each test's
        // stand-in has another port.
        Field oss = MyOSSUtil.class.getDeclaredField("instance");
        oss.setAccessible(true);
        oss.set(null, null);
        // The server stops last, after every screen is gone.
        server.stop();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(app, cls));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        // The intent must name a component, and an unknown class becomes an assertion failure.
        // setup drives create, start, post-create, resume and visible, and then the looper is
        // idled.
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys a screen as the system does (rotation, memory), without its finish(). */
    protected void destroy(Activity activity) {
        // The controller stays in the list, so stopAll calls its teardown again later, inside the
        // catch there.
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** Recreates a screen as a rotation does (retained fragments move over) and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                // After recreate the controller tracks the new instance, so get returns the
                // replacement rather than the passed activity.
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not launched here");
    }

    /**
     * The next screen the app started: checks its class and brings it up.
     */
    protected <T extends Activity> T next(Class<T> expected) {
        // Consumes the oldest queued start, so repeated calls walk the started screens in order.
        // Unrelated earlier starts must be drained first, as some tests do.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets server replies arrive and the main looper run until the condition holds (30 s at most).
     */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall time from nanoTime. Each round also advances the looper by 10 ms,
        // so a full wait moves app time by at most about 30 s.
        long end = System.nanoTime() + 30_000_000_000L;
        // The looper runs at least once, so posts from the last click (ButterKnife's debounce) run.
        do {
            if (System.nanoTime() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleFor(10);
        } while (!condition.getAsBoolean());
    }

    /** The stand-in's reply to one of the app's own service calls ("failure ..." when it failed). */
    protected String call(Consumer<RequestCallback> request) {
        // A one-element array lets the anonymous callback hand the reply out. Both callbacks fill
        // it, so the first non-null value ends the wait.
        final String[] reply = new String[1];
        request.accept(new RequestCallback(app) {
            @Override
            public void success(int requestCode, String response) {
                reply[0] = response;
            }

            @Override
            public void failure(int requestCode, String response) {
                reply[0] = "failure " + response;
            }
        });
        waitFor("the reply", () -> reply[0] != null);
        return reply[0];
    }

    /** The view under root whose text is exactly text, or null. */
    protected static View findByText(View root, String text) {
        // Depth-first in child order with the root checked first, so the first match in that order
        // wins. Only exact full-text equality counts, and views of any visibility are searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected String lastToast() {
        // The text of the most recent toast in the test. An earlier toast stays latest until
        // another is shown, so a check right after an action can read an older message.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs in through the login screen with the code the stand-in sent, and brings up the main screen.
     */
    protected MainActivity login(String phone) {
        // Each test uses its own phone number, and the server records the last code per number, so
        // the wait is for this login's code.
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.al_phone)).setText(phone);
        login.findViewById(R.id.al_get_verification).performClick();
        waitFor("the SMS code", () -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.al_verification)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.al_login).performClick();
        // peek leaves the start queued, so next can then consume and check it.
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class);
        // Returns only after UserUtil reports a login, not merely once the main screen exists.
        waitFor("the profile", () -> UserUtil.isLogin(app));
        return main;
    }
}
