// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). A planned
// driving path.
package com.amap.api.services.route;

import java.util.List;

/**
 * A driving path made of steps.
 */
public class DrivePath extends Path {

    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
