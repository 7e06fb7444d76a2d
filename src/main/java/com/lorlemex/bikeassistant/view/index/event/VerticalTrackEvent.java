/*
 * Event that wraps one MotionPointEntity track point for live track display; the reference is
 * stored as given.
 */
package com.lorlemex.bikeassistant.view.index.event;

import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;

/**
 * 实时轨迹显示事件
 */
public class VerticalTrackEvent {
    public MotionPointEntity entity;

    public VerticalTrackEvent(MotionPointEntity mEntity){
        this.entity = mEntity;
    }

}
