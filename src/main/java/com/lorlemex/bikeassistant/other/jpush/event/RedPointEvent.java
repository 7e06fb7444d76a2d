/*
 * EventBus message carrying one flag for showing the unread red point.
 */
package com.lorlemex.bikeassistant.other.jpush.event;

public class RedPointEvent {

    public boolean showRedPoint;

    public RedPointEvent(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
}
