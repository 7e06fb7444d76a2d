/*
 * Robolectric tests that fix the lock protocol helpers: frames built by CmdUtil, reply checks in
 * VerifyUtil, command-to-code mapping in StringUtils and manufacturer-data extraction in
 * BleBroadcastUtil. The reply helper builds well-formed 20-byte replies, so each check can be
 * broken one field at a time.
 */
package com.galtavia.smartlocker.ble.util;

import com.galtavia.smartlocker.ble.entity.ParsedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The lock protocol's rules: app frames, reply checks, command mapping and advertisement parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {

    /**
     * Builds a valid reply with cmd at byte 6. Byte 18 accumulates the XOR of bytes 1..17 from
     * zero, so with only byte 6 set it equals cmd, e.g. 0x01.
     */
    private static byte[] reply(int cmd) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xAA;
        frame[6] = (byte) cmd;
        for (int i = 1; i <= 17; i++) {
            frame[18] ^= frame[i];
        }
        frame[19] = 0x55;
        return frame;
    }

    @Test
    public void framesAreAaCmdKeyDataPaddedXorOfBytes1To17And55() {
        // BleConfig.address is static state, set before any frame is built.
        BleConfig.address = "C4:BE:84:12:34:56";
        byte[] frame = CmdUtil.calibrationDevice(2);
        assertEquals(20, frame.length);
        assertEquals((byte) 0xAA, frame[0]);
        assertEquals(0x00, frame[1]);
        // The argument 2 lands at byte 8, bytes 9..17 stay zero padding, and byte 18 must equal
        // Decoder.checkCode over bytes 1..17.
        assertEquals(0x02, frame[8]);
        assertArrayEquals(new byte[9], Decoder.byteCut(frame, 9, 9));
        assertEquals(Decoder.checkCode(Decoder.byteCut(frame, 1, 17)), frame[18]);
        assertEquals(0x55, frame[19]);
        assertEquals((byte) 0xA3, CmdUtil.reliveA3()[1]);
        assertEquals(0x03, CmdUtil.diviceDiscern()[1]);
        assertTrue(VerifyUtil.verifyPkg(CmdUtil.relieveToppleWarning()));
    }

    @Test
    public void repliesNeedLength20HeadTailAndChecksumAndCarryTheCommandAtByte6() {
        assertTrue(VerifyUtil.verifyPkg(reply(0x01)));
        assertEquals(0x01, VerifyUtil.verfiyCmd(reply(0x01)));
        // Each variant breaks one rule and must be rejected: a flipped checksum bit, a wrong tail
        // byte, a 19-byte frame, and null.
        byte[] badSum = reply(0x03);
        badSum[18] ^= 1;
        assertFalse(VerifyUtil.verifyPkg(badSum));
        byte[] badTail = reply(0x03);
        badTail[19] = 0;
        assertFalse(VerifyUtil.verifyPkg(badTail));
        assertFalse(VerifyUtil.verifyPkg(Decoder.byteCut(reply(0x03), 0, 19)));
        assertFalse(VerifyUtil.verifyPkg(null));
    }

    @Test
    public void lockCommandsMapToCallbackCodes() {
        assertEquals(1, StringUtils.getBleCallbackInfo((byte) 0x01));
        assertEquals(3, StringUtils.getBleCallbackInfo((byte) 0x03));
        // 0x10 maps to decimal 10, not 16; a code with no mapping, such as 0x0A, gives -1.
        assertEquals(10, StringUtils.getBleCallbackInfo((byte) 0x10));
        assertEquals(11, StringUtils.getBleCallbackInfo((byte) 0xA3));
        assertEquals(-1, StringUtils.getBleCallbackInfo((byte) 0x0A));
    }

    @Test
    public void advertisementKeepsManufacturerDataAfterTheCompanyId() {
        byte[] record = {2, 0x01, 0x06, 3, 0x09, 'P', 'X', 7, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                0x11, 0x22, 0x1F, (byte) 0xA6};
        ParsedAd ad = BleBroadcastUtil.parseFromBytes(record);
        // Manufacturer data is keyed by the company id read from the record, here 0xffff, and
        // holds only the bytes after it.
        byte[] data = ad.manufacturer.get(0xffff);
        assertArrayEquals(new byte[]{0x11, 0x22, 0x1F, (byte) 0xA6}, data);
        // A record with no manufacturer structure gives a null map rather than an empty one, and
        // null input gives no result at all.
        assertNull(BleBroadcastUtil.parseFromBytes(new byte[]{2, 0x01, 0x06}).manufacturer);
        assertNull(BleBroadcastUtil.parseFromBytes(null));
    }
}
