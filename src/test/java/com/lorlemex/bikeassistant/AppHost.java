/*
 * Drives the whole app under Robolectric with no assertions. It starts the stub server, launches
 * the package's launcher activity, and then brings up each activity the app starts, saving a
 * picture and the visible texts of each. run owns the loop and calls launch, letRun and save in
 * that order for each new screen, while shown numbers the files across the run. The loop ends
 * after fifteen rounds in a row in which the app started no activity.
 */
package com.lorlemex.bikeassistant;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavia.smartlocker.ble.BleService;
import com.lorlemex.bikeassistant.base.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric acting as the app's host. It starts the launcher activity from
 * the manifest, lets the app's own timers and screen changes run, and for each screen it reaches
 * saves a PNG under target/screens/ and prints the screen's visible texts. It starts the stand-in
 * server on a local port (-Dstubserver.port, else any free one) and points Url at it.
 * Run: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = NumericAddressShadow.class)
public class AppHost {
    private final File screens = new File("target/screens");
    /**
     * Counts the saved screens. It is bumped before it is formatted, so the first file is
     * 01-Name.png.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screens.mkdirs();
        // Port 0 lets the server take any free port, and Url is then built from the port the
        // server reports.
        StubServer server = AppTestBase.startStandIn(Integer.getInteger("stubserver.port", 0));
        Url.IP = "http://127.0.0.1:" + server.port();
        Url.HOST = server.host();
        System.out.println("== stand-in server at " + Url.IP);
        // Binding BleService returns the binder of a service created in-process, so the app's
        // bindService calls succeed.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each round without a new start adds one, and any new screen resets it to zero. At 1000
        // ms of looper time per round, the run stops about 15 s of app time after the last screen.
        int quiet = 0;
        while (quiet < 15) {
            if (intent != null) {
                Activity activity = launch(intent);
                letRun(500);
                save(activity);
                quiet = 0;
            } else {
                quiet++;
            }
            letRun(1000);
            // Removes and returns the oldest queued activity start, or null when none is queued,
            // so screens are visited in the order the app started them.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Builds the activity named by the intent's explicit component and drives it through setup.
     * Nothing here destroys it, so every screen stays alive until the run ends.
     */
    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("== screen: " + cls.getSimpleName());
        return activity;
    }

    /**
     * Runs the main looper for the given app time, giving background work (images) real time too.
     */
    private void letRun(long millis) throws InterruptedException {
        // Ten slices, each sleeping 20 ms and advancing the looper by a tenth, so letRun(1000)
        // costs about 200 ms of wall time for 1000 ms of app time. A value below 10 advances
        // nothing, because of integer division.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 10));
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has a width or height of 0, which
        // Bitmap.createBitmap rejects, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
        printTexts(root);
    }

    private void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
