// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers and is not on the
// class path). A latitude/longitude pair as the search classes take and return it.
package com.amap.api.services.core;

/**
 * A point in degrees.
 */
public class LatLonPoint {

    /**
     * Fixed once built, whereas AMap's LatLonPoint also has setters.
     */
    private final double latitude;

    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
