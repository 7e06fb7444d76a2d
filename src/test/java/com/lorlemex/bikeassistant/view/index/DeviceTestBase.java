/*
 * Base for tests of the devices tab with a simulated BLE lock. Before each test it turns Bluetooth
 * and BLE on and resets the static state of the app's BLE and alert helpers. It also registers the
 * alert sounds with ShadowMediaPlayer, records every player created, and builds a fresh
 * SimulatedLock. Tests call openDevicesTab, addLock and openSettings in that order, reading the
 * tab through the main and index fields. They check alerts through played, vibration and
 * lastOverlay. Screen helpers consume Robolectric's started-activity queue, so an intent one
 * helper took cannot be found by another.
 */
package com.lorlemex.bikeassistant.view.index;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavia.smartlocker.ble.SimulatedLock;
import com.galtavia.smartlocker.ble.util.BleConfig;
import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.ble.FullTransparencyActivity;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;
import com.lorlemex.bikeassistant.other.fastble.FastBleHelper;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.view.index.activity.IndexAddDeviceActivity;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.util.RingShakeUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devices tab with Bluetooth on and a simulated lock: logs in, opens the tab, adds the lock.
 */
public abstract class DeviceTestBase extends AppTestBase {
    protected static final String MAC = "C4:BE:84:12:34:56";
    protected SimulatedLock lock;
    protected MainActivity main;
    protected IndexFragment index;

    @Before
    public void bluetoothOn() throws Exception {
        // Set before any screen starts, so the app's scanning and connecting see Bluetooth and BLE
        // available.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // App statics outlive a test: start each one as a fresh process would.
        FastBleHelper.bleManager = null;
        BleHelper.isSupportFeature = false;
        BleHelper.isNeedReviseDevice = true;
        BleHelper.discernDeviceOver = false;
        BleHelper.connectType = 0;
        BleConfig.isConnected = false;
        // These RingShakeUtil fields are private, so reflection sets each to null, as in a freshly
        // loaded class; set with null as target works on statics.
        for (String name : new String[]{"toppleMp", "disconnectMp", "locationMoveMp"}) {
            Field field = RingShakeUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The sounds RingShakeUtil plays by number must be the raw resources pinned in public.xml.
        for (int id : new int[]{R.raw.topple_remind, R.raw.disconnect_remind, R.raw.location_move_remind}) {
            // ShadowMediaPlayer needs media info registered for a data source before a player can
            // be prepared and started with it.
            ShadowMediaPlayer.addMediaInfo(sound(id), new ShadowMediaPlayer.MediaInfo());
        }
        players.clear();
        // The create listener is static in ShadowMediaPlayer, so it is set anew every test to feed
        // this test's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Type 8101 is the DeviceType the bound row must later show.
        lock = new SimulatedLock(MAC, "PHOENIX-TC01", 8101);
    }

    private DataSource sound(int rawId) {
        // The package plus the numeric resource id; played compares player data sources against
        // exactly this form.
        return DataSource.toDataSource(app, Uri.parse("android.resource://com.lorlemex.bikeassistant/" + rawId));
    }

    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Whether the raw sound was started.
     */
    protected boolean played(int rawId) {
        for (ShadowMediaPlayer player : players) {
            // A player counts only while it is in STARTED; one that completed or was stopped does
            // not.
            if (sound(rawId).equals(player.getDataSource())
                    && player.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    protected long[] vibration() {
        // The pattern of the last patterned vibration, or null when the app has not vibrated that
        // way.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    /**
     * Brings up the BLE overlay started last and gives its type.
     */
    protected String lastOverlay() {
        // Kept in overlay, so a test can later check that the overlay finishes.
        overlay = nextOf(FullTransparencyActivity.class);
        return overlay.getBleDialogType();
    }

    protected FullTransparencyActivity overlay;

    /**
     * Taps the list row showing this text.
     */
    protected static void clickRow(View root, String text) {
        View view = findByText(root, text);
        // Climbs to the item view. There is no idle here; callers idle themselves.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Opens the bound lock's detail screen, then its settings, in the tab.
     */
    protected View openSettings() {
        // Selecting the row shows the detail view inside the tab. The settings button then fills
        // the same container, which is returned.
        clickRow(index.getView(), lock.name);
        idle();
        index.getView().findViewById(R.id.fi_device_setting).performClick();
        idle();
        return index.getView().findViewById(R.id.fi_device_container);
    }

    /**
     * Logs in and shows the devices tab with its list loaded.
     */
    protected void openDevicesTab() {
        main = login("13800000005");
        // If several IndexFragments are attached, the last one listed is used.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexFragment) {
                index = (IndexFragment) fragment;
            }
        }
        // Requires a user with no bound devices; the empty-list text also shows the first list
        // request has finished.
        waitFor("the empty device list",
                () -> findByText(index.getView(), app.getString(R.string.index_no_device)) != null);
    }

    /**
     * The screen of this class started last (screens started after it are passed over).
     */
    protected <T extends Activity> T nextOf(Class<T> cls) {
        return launch(nextIntent(cls));
    }

    protected Intent nextIntent(Class<?> cls) {
        Intent intent;
        // Intents come off in start order; the first match is returned and every intent before it
        // is dropped.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // fail throws, so the null return is never reached.
        fail("no " + cls.getSimpleName() + " was started");
        return null;
    }

    /**
     * Adds the advertising lock from the tab: scan, connect, identify, then bind with the result.
     */
    protected void addLock() {
        // Advertising starts before the add screen opens, so its scan finds the lock.
        lock.advertise();
        index.getView().findViewById(R.id.fi_add_device).performClick();
        Intent request = nextIntent(IndexAddDeviceActivity.class);
        IndexAddDeviceActivity add = launch(request);
        idle();
        View row = findByText(add.getWindow().getDecorView(), lock.name);
        ((View) row.getParent().getParent()).findViewById(R.id.isd_connect).performClick();
        waitFor("identification", () -> app.getString(R.string.string_ble_discern_device_success).equals(lastToast()));
        // Lets the add screen finish after identification and set its result.
        idleFor(2500);
        assertEquals(5, shadowOf(add).getResultCode());
        // Robolectric does not deliver the result to main, so it is handed over with the original
        // request intent.
        shadowOf(main).receiveResult(request, 5, shadowOf(add).getResultIntent());
        waitFor("the bound lock in the list", () -> rows().size() == 1);
    }

    protected List<BindDeviceEntity> rows() {
        ArrayList<BindDeviceEntity> list = index.getList();
        // Before the list's first load it is null; an empty list keeps the rows().size() polls
        // from throwing.
        return list == null ? new ArrayList<BindDeviceEntity>() : list;
    }
}
