// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers and is not on the
// class path). Reverse geocodes with the platform's android.location.Geocoder when the device has
// one; otherwise (or when it finds nothing) the address is the point's coordinates as text.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding. Results reach the listener on the main thread, always with code 1000
 * (AMap's success code).
 */
public class GeocodeSearch {

    /**
     * Coordinates in AMap's system (GCJ-02).
     */
    public static final String AMAP = "autonavi";

    private static final int SUCCESS = 1000;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the query's point up and delivers the address to the listener later on the main
     * thread.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = new RegeocodeResult(lookUp(query.getPoint()));
                listener.onRegeocodeSearched(result, SUCCESS);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private RegeocodeAddress lookUp(LatLonPoint point) {
        List<RegeocodeRoad> roads = new ArrayList<>();
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (address.getThoroughfare() != null) {
                        roads.add(new RegeocodeRoad(address.getThoroughfare()));
                    }
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (i > 0) {
                            text.append(' ');
                        }
                        text.append(address.getAddressLine(i));
                    }
                    String district = address.getSubLocality() != null ? address.getSubLocality()
                            : address.getLocality() != null ? address.getLocality() : "";
                    if (text.length() > 0 || !roads.isEmpty() || !district.isEmpty()) {
                        return new RegeocodeAddress(text.toString(), district, roads);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // Falls back to the coordinates below.
            }
        }
        // If the Geocoder is missing, fails or finds nothing, AMap would report an error code, but
        // here the listener still gets 1000 with the coordinates as the address, so 31.2304,
        // 121.4737 gives "31.230400, 121.473700".
        String coordinates = String.format(Locale.US, "%.6f, %.6f", point.getLatitude(),
                point.getLongitude());
        return new RegeocodeAddress(coordinates, "", roads);
    }

    /**
     * Receives search results.
     */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
