/*
 * Plain holder for an integer Times value and a Distance value.
 */
package com.lorlemex.bikeassistant.view.index.entity.motion;

public class MotionDataEntity{
    public int Times;
    public double Distance;

}
