// Stand-in for FastBle 1.x (com.clj.fastble, not served here). One device seen by a BLE scan.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A scanned device with its signal strength and raw advertisement.
 */
public class ScanResult {

    private final BluetoothDevice device;

    private final int rssi;

    private final byte[] scanRecord;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /**
     * The advertising device.
     */
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Received signal strength in dBm.
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * The raw advertisement bytes (empty if the platform gave none).
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }
}
