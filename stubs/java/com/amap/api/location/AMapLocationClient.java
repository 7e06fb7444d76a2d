// Stand-in for the AMap location SDK (com.amap.api.location, needs AMap's servers and is not on
// the class path). Locates with the platform's LocationManager (GPS and network providers) and
// looks up the city with android.location.Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Location client. {@link #startLocation()} reports the last known fix first, then live fixes:
 * with a one-shot option only the first one, else at most one per interval. If no fix comes
 * within 15 seconds a result with error code 13 is reported (a one-shot run then stops); without
 * location permission error code 12 is reported at once. All results reach the listener on the
 * main thread.
 */
public class AMapLocationClient {

    /**
     * How long a run waits for its first fix before reporting a failure.
     */
    private static final long NO_FIX_TIMEOUT_MILLIS = 15000;

    private static final int ERROR_NO_PERMISSION = 12;

    private static final int ERROR_NO_FIX = 13;

    /**
     * A fix this close to the last looked-up one reuses its city instead of asking the geocoder.
     */
    private static final float SAME_PLACE_METERS = 100;

    private final Context context;

    private final LocationManager locationManager;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AMapLocationClientOption option = new AMapLocationClientOption();

    private AMapLocationListener listener;

    /**
     * Counts runs; work posted for an earlier run is dropped.
     */
    private int run;

    private boolean started;

    private boolean gotFix;

    /**
     * SystemClock.elapsedRealtime of the last report, 0 before the first.
     */
    private long lastReportTime;

    /**
     * Newest fix not reported yet (continuous runs wait out the interval).
     */
    private Location pendingFix;

    private Location lookedUpAt;

    private String lookedUpCity = "";

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable reportPending = new Runnable() {
        @Override
        public void run() {
            reportPendingFix();
        }
    };

    private final Runnable noFixTimeout = new Runnable() {
        @Override
        public void run() {
            if (started && !gotFix) {
                reportError(ERROR_NO_FIX, "no location fix within " + NO_FIX_TIMEOUT_MILLIS
                        + " ms");
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.locationManager =
                (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Sets the options used by the next {@link #startLocation()}.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    /**
     * Sets who receives the results.
     */
    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts (or restarts) locating with the current options.
     */
    public void startLocation() {
        stopLocation();
        started = true;
        gotFix = false;
        lastReportTime = 0;
        final int thisRun = ++run;

        if (option.isWifiActiveScan()) {
            startWifiScan();
        }
        // Real AMap also locates through its own Wi-Fi and cell-tower service. This stub uses only
        // the platform GPS and network providers, and reports error 13 when neither exists.
        List<String> providers = new ArrayList<>();
        if (locationManager != null) {
            List<String> all = locationManager.getAllProviders();
            if (all.contains(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (all.contains(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (providers.isEmpty()) {
            started = false;
            postError(thisRun, ERROR_NO_FIX, "no location provider on this device");
            return;
        }

        Location lastKnown = null;
        try {
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (lastKnown == null || last.getTime() > lastKnown.getTime())) {
                    lastKnown = last;
                }
            }
            long minTime = option.isOnceLocation() ? 0 : option.getInterval();
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, minTime, 0f, platformListener,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            started = false;
            locationManager.removeUpdates(platformListener);
            postError(thisRun, ERROR_NO_PERMISSION, "location permission missing");
            return;
        }

        handler.postDelayed(noFixTimeout, NO_FIX_TIMEOUT_MILLIS);
        if (lastKnown != null) {
            final Location fix = lastKnown;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (run == thisRun) {
                        onFix(fix);
                    }
                }
            });
        }
    }

    /**
     * Stops locating; nothing more is reported until the next start.
     */
    public void stopLocation() {
        started = false;
        run++;
        pendingFix = null;
        handler.removeCallbacks(reportPending);
        handler.removeCallbacks(noFixTimeout);
        if (locationManager != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    /**
     * Stops locating and drops the listener; the client is not used again.
     */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * A platform fix arrived (main thread): report it now or when the interval allows.
     */
    @SuppressWarnings("deprecation")
    private void onFix(Location location) {
        if (!started || location == null) {
            return;
        }
        if (!option.isMockEnable() && location.isFromMockProvider()) {
            return;
        }
        pendingFix = location;
        long wait = option.isOnceLocation() || lastReportTime == 0 ? 0
                : lastReportTime + option.getInterval() - SystemClock.elapsedRealtime();
        handler.removeCallbacks(reportPending);
        if (wait <= 0) {
            reportPendingFix();
        } else {
            handler.postDelayed(reportPending, wait);
        }
    }

    private void reportPendingFix() {
        Location fix = pendingFix;
        if (!started || fix == null) {
            return;
        }
        pendingFix = null;
        gotFix = true;
        lastReportTime = SystemClock.elapsedRealtime();
        handler.removeCallbacks(noFixTimeout);
        AMapLocation result = new AMapLocation(fix);
        if (option.isNeedAddress()) {
            result.setCity(lookUpCity(fix));
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    /**
     * Posts a failure for the given run (unless a newer run or a stop came first).
     */
    private void postError(final int forRun, final int code, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (run == forRun) {
                    reportError(code, info);
                }
            }
        });
    }

    /**
     * Reports a failure; a one-shot run stops with it.
     */
    private void reportError(int code, String info) {
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(code, info));
        }
    }

    /**
     * The city of a fix from the platform geocoder, "" if it has none or fails.
     */
    @SuppressWarnings("deprecation")
    private String lookUpCity(Location fix) {
        if (lookedUpAt != null && lookedUpAt.distanceTo(fix) < SAME_PLACE_METERS) {
            return lookedUpCity;
        }
        if (!Geocoder.isPresent()) {
            return "";
        }
        String city = "";
        try {
            // Real AMap fills the city from its own reverse geocoding. Here the platform Geocoder
            // is asked, so without a geocoder, or when the lookup throws, the city stays empty.
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                city = address.getLocality() != null ? address.getLocality()
                        : address.getSubAdminArea() != null ? address.getSubAdminArea() : "";
            }
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
        if (!city.isEmpty()) {
            lookedUpAt = new Location(fix);
            lookedUpCity = city;
        }
        return city;
    }

    @SuppressWarnings("deprecation")
    private void startWifiScan() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return;
        }
        try {
            wifi.startScan();
        } catch (SecurityException e) {
            // Without CHANGE_WIFI_STATE the network provider uses the last scan.
        }
    }
}
