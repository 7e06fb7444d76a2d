// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). A road near a
// reverse-geocoded point.
package com.amap.api.services.geocoder;

/**
 * A road by name.
 */
public class RegeocodeRoad {

    private final String name;

    RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
