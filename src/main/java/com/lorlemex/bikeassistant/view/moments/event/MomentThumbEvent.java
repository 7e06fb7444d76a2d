/*
 * Event object pairing a target id with a current count, both set by the constructor.
 */
package com.lorlemex.bikeassistant.view.moments.event;

public class MomentThumbEvent {

    public String TargetId;
    public int currentCount;

    public MomentThumbEvent(String targetId, int currentCount) {
        TargetId = targetId;
        this.currentCount = currentCount;
    }
}
