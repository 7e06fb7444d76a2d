// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). One step of a
// driving path, as the map2d DrivingRouteOverlay draws it.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * The step's line, its instruction text, turn and road.
 */
public class DriveStep {

    private final List<LatLonPoint> polyline;

    private final String instruction;

    DriveStep(List<LatLonPoint> polyline, String instruction) {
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
     * Road driven on; "" (no road is known).
     */
    public String getRoad() {
        return "";
    }
}
