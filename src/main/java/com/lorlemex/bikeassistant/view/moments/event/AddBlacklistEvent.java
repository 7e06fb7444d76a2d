/*
 * Event object carrying one boolean, addBlacklist, fixed at construction.
 */
package com.lorlemex.bikeassistant.view.moments.event;

public class AddBlacklistEvent {
    public boolean addBlacklist;

    public AddBlacklistEvent(boolean addBlacklist) {
        this.addBlacklist = addBlacklist;
    }
}
