// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). What to
// reverse-geocode.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * A point, a search radius in metres and the point's coordinate system (GeocodeSearch.AMAP or
 * GPS).
 */
public class RegeocodeQuery {

    private final LatLonPoint point;

    /**
     * Radius and coordinate system are ignored here, unlike AMap, which sends both with the
     * search.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    LatLonPoint getPoint() {
        return point;
    }
}
