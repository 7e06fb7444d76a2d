// Stand-in for the AMap location SDK (com.amap.api.location, needs AMap's servers). Settings of
// an AMapLocationClient.
package com.amap.api.location;

/**
 * How a client locates: once or continuously, how often, and whether it looks up the city.
 */
public class AMapLocationClientOption {

    /**
     * Shortest interval between continuous reports.
     */
    private static final long MIN_INTERVAL_MILLIS = 1000;

    private boolean onceLocation;

    private long interval = 2000;

    private boolean needAddress = true;

    private boolean wifiActiveScan = true;

    private boolean mockEnable;

    /**
     * Power/accuracy trade-off.
     */
    public enum AMapLocationMode {
        /**
         * Low power.
         */
        Battery_Saving
    }

    /**
     * Sets the power/accuracy trade-off. Accepted but without effect: the stand-in always listens
     * to both the GPS and the network provider.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        // AMap's enum also offers Hight_Accuracy and Device_Sensors, and the mode changes how it
        // locates. This stub's enum has only Battery_Saving, and the mode is ignored.
        return this;
    }

    /**
     * True: report the first fix and stop. False: keep reporting (the default).
     */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    /**
     * Interval between continuous reports, at least 1000 ms (default 2000 ms).
     */
    public AMapLocationClientOption setInterval(long intervalMillis) {
        this.interval = Math.max(MIN_INTERVAL_MILLIS, intervalMillis);
        return this;
    }

    /**
     * Whether each fix gets its city looked up (default true).
     */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /**
     * Whether a Wi-Fi scan is started with each location run, to freshen network fixes
     * (default true).
     */
    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
        return this;
    }

    /**
     * Whether fixes from mock location providers are accepted (default false).
     */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isWifiActiveScan() {
        return wifiActiveScan;
    }

    boolean isMockEnable() {
        return mockEnable;
    }
}
