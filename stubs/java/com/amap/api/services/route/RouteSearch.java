// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers and is not on the
// class path). Plans no real route: the single path is the straight line from start to target,
// its length the great-circle distance and its duration that length at walking or driving speed.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Route planning. Results reach the listener on the main thread, always with code 1000 (AMap's
 * success code).
 */
public class RouteSearch {

    private static final int SUCCESS = 1000;

    /**
     * Walking speed in m/s (about 4 km/h).
     */
    private static final float WALK_SPEED = 1.1f;

    /**
     * Driving speed in m/s (30 km/h, city traffic).
     */
    private static final float DRIVE_SPEED = 30 / 3.6f;

    /**
     * Mean earth radius in metres, as AMapUtils.calculateLineDistance uses it.
     */
    private static final double EARTH_RADIUS = 6371000.79;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Plans a walk and delivers it to onWalkRouteSearched later on the main thread.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final LatLonPoint from = query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo.to;
        handler.post(new Runnable() {
            @Override
            public void run() {
                float distance = distance(from, to);
                // One step holds only start and target, whereas AMap returns one step per
                // manoeuvre, each with its own polyline.
                WalkStep step = new WalkStep(Arrays.asList(from, to),
                        "步行" + Math.round(distance) + "米到达终点");
                WalkPath path = new WalkPath(distance, Math.round(distance / WALK_SPEED),
                        Collections.singletonList(step));
                listener.onWalkRouteSearched(new WalkRouteResult(from, to,
                        Collections.singletonList(path)), SUCCESS);
            }
        });
    }

    /**
     * Plans a drive and delivers it to onDriveRouteSearched later on the main thread.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final LatLonPoint from = query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo.to;
        handler.post(new Runnable() {
            @Override
            public void run() {
                float distance = distance(from, to);
                DriveStep step = new DriveStep(Arrays.asList(from, to),
                        "行驶" + Math.round(distance) + "米到达终点");
                DrivePath path = new DrivePath(distance, Math.round(distance / DRIVE_SPEED),
                        Collections.singletonList(step));
                listener.onDriveRouteSearched(new DriveRouteResult(from, to,
                        Collections.singletonList(path)), SUCCESS);
            }
        });
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    private static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /**
     * Start and target of a route.
     */
    public static class FromAndTo {

        final LatLonPoint from;

        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * A walking route to plan.
     */
    public static class WalkRouteQuery {

        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    /**
     * A driving route to plan. The strategy (mode), waypoints, avoid areas and avoid road are
     * accepted and not used: the stand-in always plans the straight line.
     */
    public static class DriveRouteQuery {

        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    /**
     * Receives planned routes.
     */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
