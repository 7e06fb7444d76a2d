/*
 * Event that wraps one MotionPointEntity; the constructor keeps the reference it is given.
 */
package com.lorlemex.bikeassistant.view.index.event;

import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;

public class VerticalEvent {
    public MotionPointEntity entity;

    public VerticalEvent(MotionPointEntity entity){
        this.entity = entity;
    }

}
