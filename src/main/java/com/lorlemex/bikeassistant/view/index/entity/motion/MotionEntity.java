/*
 * Describes one ride record, with its summary figures and optional locally kept track points, and
 * makes it Parcelable so it can be passed in a Bundle or Intent. The Parcel constructor reads the
 * thirteen fields in the order writeToParcel writes them, including the nested point list. Any new
 * field must be added to both methods at the same position.
 */
package com.lorlemex.bikeassistant.view.index.entity.motion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 骑行实体
 */
public class MotionEntity implements Parcelable {

    public String MotionId;// 骑行id
    public String DeviceId;// 设备id
    /**
     * Starts at 1 for objects built with the no-argument constructor; a parcelled copy takes
     * whatever value was written.
     */
    public int MotionType = 1; //路径分类
    public String MotionImageUrl;// 骑行路线图片地址
    public double MotionDistance;// 骑行距离
    public int MotionTime;// 骑行时间
    public double MotionAverVel;// 骑行平均速度
    public double MotionTopSpeed;// 骑行最高速度
    public String MotionName;// 骑行描述
    public String EndTime;// 骑行结束时间
    public String StartTime;// 骑行开始时间
    public ArrayList<MotionPointEntity> localMotionPoints;// 本地骑行轨迹点
    public boolean editable = false;

    public MotionEntity() {
    }

    protected MotionEntity(Parcel in) {
        this.MotionId = in.readString();
        this.DeviceId = in.readString();
        this.MotionType = in.readInt();
        this.MotionImageUrl = in.readString();
        this.MotionDistance = in.readDouble();
        this.MotionTime = in.readInt();
        this.MotionAverVel = in.readDouble();
        this.MotionTopSpeed = in.readDouble();
        this.MotionName = in.readString();
        this.EndTime = in.readString();
        this.StartTime = in.readString();
        // Rebuilds the point list with MotionPointEntity.CREATOR; a list written as null comes
        // back as null, not as an empty list.
        this.localMotionPoints = in.createTypedArrayList(MotionPointEntity.CREATOR);
        this.editable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MotionId);
        dest.writeString(this.DeviceId);
        dest.writeInt(this.MotionType);
        dest.writeString(this.MotionImageUrl);
        dest.writeDouble(this.MotionDistance);
        dest.writeInt(this.MotionTime);
        dest.writeDouble(this.MotionAverVel);
        dest.writeDouble(this.MotionTopSpeed);
        dest.writeString(this.MotionName);
        dest.writeString(this.EndTime);
        dest.writeString(this.StartTime);
        // Each point is flattened by its own writeToParcel, so the read and write order in
        // MotionPointEntity must also match.
        dest.writeTypedList(this.localMotionPoints);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
    }

    public static final Creator<MotionEntity> CREATOR = new Creator<MotionEntity>() {
        @Override
        public MotionEntity createFromParcel(Parcel source) {
            return new MotionEntity(source);
        }

        @Override
        public MotionEntity[] newArray(int size) {
            return new MotionEntity[size];
        }
    };
}
