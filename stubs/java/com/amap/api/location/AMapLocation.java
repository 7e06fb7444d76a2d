// Stand-in for the AMap location SDK (com.amap.api.location, needs AMap's servers). A platform
// Location plus an error code and the city it lies in.
package com.amap.api.location;

import android.location.Location;

/**
 * A location result. Error code 0 means a valid fix; otherwise the coordinates mean nothing and
 * {@link #getErrorInfo()} says why it failed.
 */
public class AMapLocation extends Location {

    private int errorCode;

    private String errorInfo = "success";

    private String city = "";

    private String cityCode = "";

    /**
     * A successful result copied from a platform fix.
     */
    AMapLocation(Location fix) {
        // Keeps the platform fix's coordinates unchanged, whereas AMap gives GCJ-02 coordinates in
        // mainland China.
        super(fix);
    }

    /**
     * A failed result.
     */
    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * 0 for a valid fix, else the failure code (12: no location permission, 13: no fix could be
     * had).
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Why the location failed, or "success".
     */
    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * The city of the fix, "" if unknown or the address was not asked for.
     */
    public String getCity() {
        return city;
    }

    /**
     * AMap's city code. The platform geocoder has no such code, so this is always "".
     */
    public String getCityCode() {
        return cityCode;
    }

    void setCity(String city) {
        this.city = city != null ? city : "";
    }
}
