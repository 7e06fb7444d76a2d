// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). What a reverse
// geocode delivers.
package com.amap.api.services.geocoder;

/**
 * Holds the address found.
 */
public class RegeocodeResult {

    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
