// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). One step of a
// walking path, as the map2d WalkRouteOverlay draws it.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * The step's line, its instruction text, turn and road.
 */
public class WalkStep {

    private final List<LatLonPoint> polyline;

    private final String instruction;

    WalkStep(List<LatLonPoint> polyline, String instruction) {
        this.polyline = polyline;
        this.instruction = instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    /**
     * Turn to take; "" (no turn is known).
     */
    public String getAction() {
        return "";
    }

    /**
     * Road walked on; "" (no road is known).
     */
    public String getRoad() {
        return "";
    }
}
