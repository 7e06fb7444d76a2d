package com.lorlemex.bikeassistant.view.index;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.other.ble.util.BleHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DevicesTest extends DeviceTestBase {

    @Test
    public void addedLockIsIdentifiedBoundListedAlarmsOnToppleAndUnbinds() {
        openDevicesTab();
        addLock();
        assertEquals(MAC, rows().get(0).DeviceMac);
        assertEquals(8101, rows().get(0).DeviceType);
        assertTrue(findByText(index.getView(), app.getString(R.string.device_is_connected)) != null);

        lock.sendTopple();
        idle();
        assertEquals("topple", lastOverlay());
        assertTrue(played(R.raw.topple_remind));
        assertTrue(vibration() != null);
        assertTrue(lock.commands().contains(0x02));
        lock.sendA3();
        idle();
        assertTrue(overlay.isFinishing());
        assertTrue(lock.commands().contains(0xA3));

        View settings = openSettings();
        settings.findViewById(R.id.fds_unbind).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the unbinding", () -> rows().isEmpty());
        assertEquals(app.getString(R.string.unbind_success), lastToast());
        assertEquals(View.GONE, index.getView().findViewById(R.id.fi_device_layout).getVisibility());
        assertFalse(lock.isConnected());
        assertEquals("", BleHelper.getInstance().getCurrentConnectBleMac(app));
    }
}
