/*
 * Event object that carries a single boolean in its atomic field.
 */
package com.lorlemex.bikeassistant.view.index.event;

public class AtomicBooleanEvent {
    public boolean atomic;

    public AtomicBooleanEvent(boolean atomic){
        this.atomic = atomic;
    }

}
