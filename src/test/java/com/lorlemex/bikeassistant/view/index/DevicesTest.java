package com.lorlemex.bikeassistant.view.index;

import com.lorlemex.bikeassistant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DevicesTest extends DeviceTestBase {

    @Test
    public void addScansConnectsIdentifiesAndBindsTheLock() {
        openDevicesTab();
        addLock();
        assertEquals(MAC, rows().get(0).DeviceMac);
        assertEquals(8101, rows().get(0).DeviceType);
        assertTrue(rows().get(0).isConnect);
        assertTrue(lock.commands().contains(0x03));
    }
}
