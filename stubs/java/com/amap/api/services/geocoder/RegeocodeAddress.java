// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). The address
// GeocodeSearch found for a point.
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * Address of a point: the full text, its district and the roads at it.
 */
public class RegeocodeAddress {

    /**
     * Only these three parts of an address exist here; AMap's RegeocodeAddress also gives
     * province, city, township and nearby POIs.
     */
    private final String formatAddress;

    private final String district;

    private final List<RegeocodeRoad> roads;

    RegeocodeAddress(String formatAddress, String district, List<RegeocodeRoad> roads) {
        this.formatAddress = formatAddress;
        this.district = district;
        this.roads = roads;
    }

    /**
     * The whole address as one line.
     */
    public String getFormatAddress() {
        return formatAddress;
    }

    /**
     * District (区), "" when not known.
     */
    public String getDistrict() {
        return district;
    }

    /**
     * Roads at the point, empty when none is known.
     */
    public List<RegeocodeRoad> getRoads() {
        return roads;
    }
}
