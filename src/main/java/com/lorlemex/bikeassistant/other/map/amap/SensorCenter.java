/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and reports it
 * to one listener through a shared instance. Magnetic events only store their readings.
 * Accelerometer events store theirs, compute the heading from both, and pass it on when it has
 * risen by at least one degree.
 */
package com.lorlemex.bikeassistant.other.map.amap;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lorlemex.bikeassistant.base.callback.SCallBack;

public class SensorCenter {

    //加速值
    private float[] accelerValues = new float[3];
    //地磁值
    private float[] magneticValues = new float[3];
    //上一次的角度
    private float lastAngle;
    //传感器管理器
    private SensorManager sensorManager;
    //坐标
    private int axis_x, axis_y;

    private SCallBack<Float> listener;

    /**
     * Holder-class idiom: the instance is built on the first call, and class loading makes its
     * creation thread safe.
     */
    public static SensorCenter getInstance() {
        return SensorCenterInstance.INSTANCE;
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    System.arraycopy(event.values, 0, accelerValues, 0, 3);
                    if (listener != null) {
                        float angle = getAngle();
                        // Fires only on a rise of at least one degree: 10.5 after 9.2 is reported,
                        // 9.2 after 10.5 is not, and lastAngle is updated either way.
                        if (angle - lastAngle >= 1){
                            listener.onCallBack(angle);
                        }
                        lastAngle = angle;
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    System.arraycopy(event.values, 0, magneticValues, 0, 3);
                    break;
            }
        }

    };

    private float getAngle() {
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerValues, magneticValues);
        float[] values = new float[3];
        float[] remappedR = new float[9];
        SensorManager.remapCoordinateSystem(R, axis_x, axis_y, remappedR);
        SensorManager.getOrientation(remappedR, values);
        // values[0] is the azimuth in radians from -π to π, so the result lies between -180 and
        // 180 degrees.
        return (float) Math.toDegrees(values[0]);
    }

    public void unregister() {
        try {
            sensorManager.unregisterListener(sensorListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static class SensorCenterInstance {
        private static final SensorCenter INSTANCE = new SensorCenter();
    }

}
