package com.lorlemex.bikeassistant.view.index;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavia.smartlocker.ble.SimulatedLock;
import com.lorlemex.bikeassistant.base.PublicWebViewActivity;
import com.lorlemex.bikeassistant.base.WebUrl;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.view.index.activity.ChildInfoActivity;
import com.lorlemex.bikeassistant.view.index.activity.IndexAddDeviceActivity;
import com.lorlemex.bikeassistant.view.index.activity.RestoreSettingActivity;
import com.lorlemex.bikeassistant.view.index.activity.WarningModeActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifyAddressActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifyAgeActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifySexActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test opens the devices tab, usually binds the simulated lock through addLock, then drives
 * one feature and checks both sides. On the app side it checks screens, toasts, sounds and
 * vibration; on the lock side, its connection and the command bytes it has received. The features
 * are the topple alarm and unbinding, the scan filter and timeout, and manual disconnect and
 * reconnect. They also cover warning-mode settings, recalibration, automatic reconnection with its
 * disconnect alarm, child info editing and the hardware web page. BLE work ends asynchronously, so
 * tests wait on its visible results with waitFor or idleFor.
 */
public class DevicesTest extends DeviceTestBase {

    @Test
    public void addedLockIsIdentifiedBoundListedAlarmsOnToppleAndUnbinds() throws Exception {
        openDevicesTab();
        addLock();
        // The bound row carries the lock's MAC and the 8101 type the SimulatedLock was built with.
        assertEquals(MAC, rows().get(0).DeviceMac);
        assertEquals(8101, rows().get(0).DeviceType);
        assertTrue(findByText(index.getView(), app.getString(R.string.device_is_connected)) != null);

        lock.sendTopple();
        idle();
        // A topple report from the lock opens the topple overlay, starts the topple sound and
        // vibrates.
        assertEquals("topple", lastOverlay());
        assertTrue(played(R.raw.topple_remind));
        assertTrue(vibration() != null);
        // contains checks only that 0x02 reached the lock, not its position or count.
        assertTrue(lock.commands().contains(0x02));
        // The lock's A3 report must close the overlay, and 0xA3 must appear among the lock's
        // received commands.
        lock.sendA3();
        idle();
        assertTrue(overlay.isFinishing());
        assertTrue(lock.commands().contains(0xA3));

        View settings = openSettings();
        // Unbinding asks first; the positive button confirms.
        settings.findViewById(R.id.fds_unbind).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the unbinding", () -> rows().isEmpty());
        assertEquals(app.getString(R.string.unbind_success), lastToast());
        assertEquals(View.GONE, index.getView().findViewById(R.id.fi_device_layout).getVisibility());
        // Unbinding also drops the link and clears the stored current-connection MAC.
        assertFalse(lock.isConnected());
        assertEquals("", BleHelper.getInstance().getCurrentConnectBleMac(app));
    }

    @Test
    public void scanListsOnlyPhoenixAndMintbikeAndSaysWhenNoneIsFound() throws Exception {
        openDevicesTab();
        index.getView().findViewById(R.id.fi_add_device).performClick();
        IndexAddDeviceActivity add = nextOf(IndexAddDeviceActivity.class);
        // The lock from setup is never advertised here, so 20 s of looper time lets the scan run
        // out with nothing found.
        idleFor(20000);
        assertEquals("暂无发现设备", lastToast());
        new SimulatedLock("C4:BE:84:00:00:01", "OTHER-BIKE", 8101).advertise();
        new SimulatedLock("C4:BE:84:00:00:02", "MINTBIKE-BL", 8102).advertise();
        // The right toolbar button scans again, now with two advertisers.
        add.findViewById(R.id.toolbar_right_menu_1).performClick();
        idle();
        // Only MINTBIKE-BL is listed; OTHER-BIKE is dropped by its name even though its type is
        // 8101.
        assertEquals(1, add.getList().size());
        assertEquals("MINTBIKE-BL", add.getList().get(0).name);
        assertEquals(8102, add.getList().get(0).DeviceType);
    }

    @Test
    public void detailScreenDisconnectsAndReconnectsTheLock() throws Exception {
        openDevicesTab();
        addLock();
        clickRow(index.getView(), lock.name);
        idle();
        View detail = index.getView().findViewById(R.id.fi_device_container);
        TextView status = (TextView) detail.findViewById(R.id.fdd_device_status_text);
        TextView power = (TextView) detail.findViewById(R.id.fdd_power_status_text);
        // While connected, the status text offers to disconnect and the power text reads enough.
        assertEquals(app.getString(R.string.string_disconnect_device), status.getText().toString());
        assertEquals(app.getString(R.string.string_power_enough), power.getText().toString());

        // The switch toggles. This first tap disconnects and updates the status, the power text
        // and the row's isConnect.
        detail.findViewById(R.id.fdd_device_switch).performClick();
        idle();
        assertEquals("已断开和设备的连接", lastToast());
        assertFalse(lock.isConnected());
        assertEquals(app.getString(R.string.string_connect_right_now), status.getText().toString());
        assertEquals(app.getString(R.string.string_wait_connect), power.getText().toString());
        assertFalse(rows().get(0).isConnect);

        // The second tap reconnects; idleFor then lets identification finish before its toast is
        // read.
        detail.findViewById(R.id.fdd_device_switch).performClick();
        waitFor("the connection", () -> lock.isConnected());
        idleFor(1500);
        assertEquals(app.getString(R.string.string_ble_discern_device_success), lastToast());
        assertEquals(app.getString(R.string.string_disconnect_device), status.getText().toString());
        assertTrue(rows().get(0).isConnect);
    }

    @Test
    public void warningModeSwitchIsKeptAndTheToppleAlarmObeysIt() throws Exception {
        openDevicesTab();
        addLock();
        openSettings().findViewById(R.id.fds_warning_mode).performClick();
        WarningModeActivity mode = nextOf(WarningModeActivity.class);
        // Turning the ring off sets only the tc key to false; the bl key still reads true.
        mode.findViewById(R.id.awm_ring).performClick();
        assertFalse(SharedPreferenceUtil.get(app, "remind_ring_tc", true));
        assertTrue(SharedPreferenceUtil.get(app, "remind_ring_bl", true));

        lock.sendTopple();
        idle();
        assertEquals("topple", lastOverlay());
        // With the ring off, the overlay and vibration remain, but the topple sound is not
        // started.
        assertFalse(played(R.raw.topple_remind));
        assertNotNull(vibration());
    }

    @Test
    public void restoreSettingsRecalibratesAndTheAppReconnects() throws Exception {
        openDevicesTab();
        addLock();
        openSettings().findViewById(R.id.fds_restore_setting).performClick();
        RestoreSettingActivity restore = nextOf(RestoreSettingActivity.class);
        restore.findViewById(R.id.ars_calibration).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming sends 0x00 at once: it is already the last received command before any
        // idling.
        assertEquals(0x00, (int) lock.commands().get(lock.commands().size() - 1));
        // Within 700 ms the lock drops the link and the app shows its disconnect toast.
        idleFor(700);
        assertFalse(lock.isConnected());
        assertEquals(app.getString(R.string.string_ble_disconnect_device), lastToast());
        waitFor("the reconnection", () -> lock.isConnected());
        idleFor(3000);
        assertEquals(MAC, BleHelper.getInstance().getCurrentConnectBleMac(app));
        // The count runs over every command received since binding, so 0x03 sent during addLock is
        // included, and a change to either flow changes the total of 6.
        assertEquals(6, Collections.frequency(lock.commands(), 0x03));
    }

    @Test
    public void droppedLinkIsReconnectedAndAlarmsWhenNotBackWithin20Seconds() throws Exception {
        openDevicesTab();
        addLock();
        lock.dropLink();
        // The first drop happens while the lock still accepts connections, so the app reconnects
        // by itself.
        waitFor("the automatic reconnection", () -> lock.isConnected());
        // The reconnect work holds a wake lock. Its release marks the end of that attempt, so the
        // second drop starts a fresh one.
        waitFor("the reconnect task's end", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        idleFor(3000);

        lock.setConnectable(false);
        lock.dropLink();
        // 25 s of wall time is over the 20 s limit. Each step both sleeps and idles 10 ms, so
        // real-time waits and looper tasks both move on until some player is created.
        long end = System.currentTimeMillis() + 25000;
        while (players.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idleFor(10);
        }
        assertTrue(played(R.raw.disconnect_remind));
        assertEquals("disconnect", lastOverlay());
    }

    @Test
    public void childInfoShowsAndEditsAgeSexAndAddress() throws Exception {
        openDevicesTab();
        addLock();
        View settings = openSettings();
        settings.findViewById(R.id.fds_child_info).performClick();
        ChildInfoActivity info = nextOf(ChildInfoActivity.class);
        info.findViewById(R.id.aci_age_layout).performClick();
        ModifyAgeActivity age = nextOf(ModifyAgeActivity.class);
        ((EditText) age.findViewById(R.id.ama_age)).setText("6");
        // Each edit screen saves on its right toolbar button and finishes once saved, so finishing
        // marks the save as done.
        age.findViewById(R.id.toolbar_right_menu_1).performClick();
        waitFor("the age", age::isFinishing);
        info.findViewById(R.id.aci_sex_layout).performClick();
        ModifySexActivity sex = nextOf(ModifySexActivity.class);
        sex.findViewById(R.id.ams_female).performClick();
        sex.findViewById(R.id.toolbar_right_menu_1).performClick();
        waitFor("the sex", sex::isFinishing);
        info.findViewById(R.id.aci_address_layout).performClick();
        ModifyAddressActivity address = nextOf(ModifyAddressActivity.class);
        ((EditText) address.findViewById(R.id.ama_address)).setText("长江路1号");
        address.findViewById(R.id.toolbar_right_menu_1).performClick();
        waitFor("the address", address::isFinishing);

        // A fresh ChildInfoActivity must load the saved values. The address is awaited because it
        // arrives asynchronously, and age and sex are read after it.
        settings.findViewById(R.id.fds_child_info).performClick();
        ChildInfoActivity shown = nextOf(ChildInfoActivity.class);
        waitFor("the edited child info", () ->
                "长江路1号".equals(((TextView) shown.findViewById(R.id.aci_address)).getText().toString()));
        assertEquals("6", ((TextView) shown.findViewById(R.id.aci_age)).getText().toString());
        assertEquals(app.getString(R.string.female), ((TextView) shown.findViewById(R.id.aci_sex)).getText().toString());
    }

    @Test
    public void hardwareExplanationOpensItsWebPage() throws Exception {
        openDevicesTab();
        addLock();
        openSettings().findViewById(R.id.fds_hardware_explain).performClick();
        PublicWebViewActivity web = nextOf(PublicWebViewActivity.class);
        WebView page = (WebView) web.findViewById(R.id.apwv_web_view);
        // The WebView shadow records the last URL loaded, which must be the
        // WebUrl.Hardware_specification constant.
        assertEquals(WebUrl.Hardware_specification, shadowOf(page).getLastLoadedUrl());
    }
}

