// Stand-in for FastBle 1.x (com.clj.fastble, not served here). Runs time-limited BLE scans on the
// platform's BluetoothLeScanner and reports the devices found to a ListScanCallback.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.scan.ListScanCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BLE scanning, one scan at a time. Results arrive on the main thread; each device is reported
 * once to onScanning, and when the scan ends (timeout, {@link #cancelScan()} or a platform
 * failure) onScanComplete gets all of them.
 */
public class BleManager {

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The running scan, or null.
     */
    private Scan current;

    public BleManager(Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Starts a scan that stops after the callback's timeout. Returns false, and never calls the
     * callback, if a scan is already running or Bluetooth is off or unavailable.
     */
    public boolean scanDevice(ListScanCallback callback) {
        if (current != null) {
            return false;
        }
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            return false;
        }
        Scan scan = new Scan(scanner, callback);
        try {
            scanner.startScan(scan.platformCallback);
        } catch (SecurityException | IllegalStateException e) {
            return false;
        }
        current = scan;
        mainHandler.postDelayed(scan.timeout, callback.getTimeoutMillis());
        return true;
    }

    /**
     * True while a scan is running.
     */
    public boolean isInScanning() {
        return current != null;
    }

    /**
     * Stops the running scan, if any; its onScanComplete still gets the devices seen so far (at
     * once when called on the main thread).
     */
    public void cancelScan() {
        final Scan scan = current;
        if (scan == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finish(scan);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish(scan);
                }
            });
        }
    }

    private BluetoothLeScanner getScanner() {
        BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    /**
     * Ends the scan if it is still the running one, then reports it complete. Main thread only.
     */
    private void finish(Scan scan) {
        if (current != scan) {
            return;
        }
        current = null;
        mainHandler.removeCallbacks(scan.timeout);
        try {
            scan.scanner.stopScan(scan.platformCallback);
        } catch (SecurityException | IllegalStateException e) {
            // Bluetooth went off or the permission was withdrawn: the scan is over anyway.
        }
        scan.callback.onScanComplete(scan.results.values().toArray(new ScanResult[0]));
    }

    /**
     * State of one scan.
     */
    private final class Scan {

        final BluetoothLeScanner scanner;

        final ListScanCallback callback;

        /**
         * Devices seen, by address, in the order first seen.
         */
        final Map<String, ScanResult> results = new LinkedHashMap<>();

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                finish(Scan.this);
            }
        };

        final ScanCallback platformCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                deliver(result);
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> batch) {
                for (android.bluetooth.le.ScanResult result : batch) {
                    deliver(result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(Scan.this);
                    }
                });
            }
        };

        Scan(BluetoothLeScanner scanner, ListScanCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        /**
         * Hands a platform result to the main thread, where a new device is recorded and
         * reported.
         */
        void deliver(android.bluetooth.le.ScanResult platformResult) {
            final ScanResult result = new ScanResult(platformResult.getDevice(),
                    platformResult.getRssi(),
                    platformResult.getScanRecord() != null
                            ? platformResult.getScanRecord().getBytes() : new byte[0]);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String address = result.getDevice().getAddress();
                    if (current != Scan.this || results.containsKey(address)) {
                        return;
                    }
                    results.put(address, result);
                    callback.onScanning(result);
                }
            });
        }
    }
}
