// Stand-in for the AMap location SDK (com.amap.api.location, needs AMap's servers). Receives the
// fixes and failures reported by AMapLocationClient.
package com.amap.api.location;

/**
 * Location results, on the main thread.
 */
public interface AMapLocationListener {

    /**
     * A fix (error code 0) or a failure (non-zero error code, see {@link AMapLocation}).
     */
    void onLocationChanged(AMapLocation location);
}
