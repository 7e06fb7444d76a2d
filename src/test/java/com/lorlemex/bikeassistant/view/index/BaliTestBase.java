/*
 * Helpers for tests of a bound Bali bike's detail screen. openBali grants location permission,
 * logs in and feeds a first fix. It then hands back the add-device screen's result by hand to bind
 * the bike, opens the bike's page and keeps main and page for the tests. The other helpers find
 * and click views by their text, take started-screen intents off Robolectric's queue and confirm
 * MaterialDialogs. They also feed further fixes through LocationManager's shadow and force the
 * map's first draw. Each helper that acts ends with idle or idleFor, so its effects are done
 * before the next step.
 */
package com.lorlemex.bikeassistant.view.index;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.ble.entity.DeviceEntity;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.view.index.activity.BLDeviceDetailActivity;
import com.lorlemex.bikeassistant.view.index.activity.IndexAddDeviceActivity;

import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user with a bound Bali bike (8102), reached from the devices tab; fixes fed to the
 * platform's LocationManager.
 */
public abstract class BaliTestBase extends AppTestBase {
    /**
     * The MAC the bike carries in the faked add-device result.
     */
    protected static final String BIKE_MAC = "C8:FD:19:00:81:02";
    /**
     * Where the user is for the first fix in openBali.
     */
    protected static final double USER_LATITUDE = 31.2000, USER_LONGITUDE = 121.6000;
    protected MainActivity main;
    protected BLDeviceDetailActivity page;

    /** Logs in, binds the bike as the add-device screen hands it back, and opens its page. */
    protected BLDeviceDetailActivity openBali(String phone) {
        // Granted before login, so location requests the main screen makes as it starts are
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = login(phone);
        fix(USER_LATITUDE, USER_LONGITUDE, 0);   // the main screen stores where the user is
        main.findViewById(R.id.fi_add_device).performClick();
        Intent add = started(IndexAddDeviceActivity.class);
        // Robolectric does not pass a finished screen's result to its caller, so it is delivered
        // here. Code 5 is the result code IndexAddDeviceActivity itself sets (see
        // DeviceTestBase.addLock), and 8102 is the device type handed over.
        shadowOf(main).receiveResult(add, 5, new Intent().putExtra("deviceEntity",
                new DeviceEntity("PHOENIX Bali", BIKE_MAC, -50, 8102)));
        // Binding is taken as done once the main screen shows the bike's name.
        waitFor("the bound bike", () -> findByText(main.getWindow().getDecorView(), "PHOENIX Bali") != null);
        click(main, "PHOENIX Bali");
        page = next(BLDeviceDetailActivity.class);
        return page;
    }

    /** The newest screen of that class the app started (others started meanwhile are passed over). */
    protected Intent started(Class<?> cls) {
        Intent intent;
        // Each pass consumes one queued intent, so intents before the match are dropped. The
        // assertion fails the test once the queue runs out.
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull(cls.getSimpleName() + " was not started", intent);
        } while (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Waits for the app to start a screen of that class and brings it up. */
    protected <T extends Activity> T await(Class<T> cls) {
        // A lambda can capture only effectively final locals, so the match is written into this
        // one-element array.
        final Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            // Every poll consumes one queued intent, and non-matching ones are dropped for good.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return launch(found[0]);
    }

    /** The list row (item view) showing the text. */
    protected View row(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs from the text view to the direct child of the RecyclerView, the item view the
        // adapter binds.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the view showing the text, or the nearest parent that takes clicks. */
    protected void click(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // A text view often has no listener of its own; climbing stops at the first ancestor that
        // has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    protected void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void confirm(DialogAction action) {
        // The latest dialog must be a MaterialDialog, or the cast throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(action).performClick();
        idle();
    }

    /** A platform fix; the location stand-in reports at most one per 2 s, so the clock moves on. */
    protected void fix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(5);
        // Both times come from SystemClock, which Robolectric moves with the looper, so each fix
        // is newer than the previous one.
        location.setTime(SystemClock.elapsedRealtime());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // 2100 ms is just over the 2 s spacing, so the next fix is accepted too.
        idleFor(2100);
    }

    /** Draws the map as the display would; map2d loads and takes screenshots on its first draw. */
    protected void drawMap(Activity activity) {
        View map = activity.findViewById(R.id.map_view);
        // The bitmap takes the map's laid-out size; createBitmap throws on a zero width or height,
        // so the activity must be set up and laid out first.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }
}
