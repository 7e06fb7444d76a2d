/*
 * Represents one track point: a coordinate, its creation time, an online flag and a device id. It
 * is Parcelable so that lists of points can travel inside MotionEntity.
 */
package com.lorlemex.bikeassistant.view.index.entity.motion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单个运动轨迹点
 */
public class MotionPointEntity implements Parcelable {

    public double Latitude;
    public double Longitude;
    public String CreateTime;
    public boolean IsOnline;
    public String DeviceId;


    public MotionPointEntity(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.Latitude);
        dest.writeDouble(this.Longitude);
        dest.writeString(this.CreateTime);
        // The boolean is stored as one byte; the Parcel constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.IsOnline ? (byte) 1 : (byte) 0);
        dest.writeString(this.DeviceId);
    }

    /**
     * The order here must match writeToParcel: two doubles, a string, a byte, then a string.
     */
    protected MotionPointEntity(Parcel in) {
        this.Latitude = in.readDouble();
        this.Longitude = in.readDouble();
        this.CreateTime = in.readString();
        this.IsOnline = in.readByte() != 0;
        this.DeviceId = in.readString();
    }

    public static final Creator<MotionPointEntity> CREATOR = new Creator<MotionPointEntity>() {
        @Override
        public MotionPointEntity createFromParcel(Parcel source) {
            return new MotionPointEntity(source);
        }

        @Override
        public MotionPointEntity[] newArray(int size) {
            return new MotionPointEntity[size];
        }
    };
}
