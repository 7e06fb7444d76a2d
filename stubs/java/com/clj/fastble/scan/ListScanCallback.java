// Stand-in for FastBle 1.x (com.clj.fastble, not served here). Receives the results of a
// time-limited BLE scan started by BleManager.scanDevice.
package com.clj.fastble.scan;

import com.clj.fastble.data.ScanResult;

/**
 * Callbacks of one scan, all on the main thread.
 */
public abstract class ListScanCallback {

    private final long timeoutMillis;

    /**
     * @param timeoutMillis how long the scan runs before it stops by itself
     */
    public ListScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * How long the scan runs before it stops by itself.
     */
    public final long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * A device seen for the first time in this scan.
     */
    public abstract void onScanning(ScanResult result);

    /**
     * The scan ended (timed out, was cancelled or failed); every device seen, in order.
     */
    public abstract void onScanComplete(ScanResult[] results);
}
