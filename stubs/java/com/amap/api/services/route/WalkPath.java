// Stand-in for the AMap search SDK (com.amap.api.services, needs AMap's servers). A planned
// walking path.
package com.amap.api.services.route;

import java.util.List;

/**
 * A walking path made of steps.
 */
public class WalkPath extends Path {

    private final List<WalkStep> steps;

    WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
