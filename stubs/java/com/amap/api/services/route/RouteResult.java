// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). Common part of
// the route results: where the route starts and ends.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Start and target of a planned route.
 */
public class RouteResult {

    private final LatLonPoint startPos;

    private final LatLonPoint targetPos;

    RouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
