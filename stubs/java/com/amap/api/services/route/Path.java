// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). Common part of a
// planned path: its length and how long it takes.
package com.amap.api.services.route;

/**
 * Length in metres and duration in seconds.
 */
public class Path {

    private final float distance;

    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /**
     * Length in metres.
     */
    public float getDistance() {
        return distance;
    }

    /**
     * Travel time in seconds.
     */
    public long getDuration() {
        return duration;
    }
}
