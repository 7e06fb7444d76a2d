/*
 * Holds one bound device record and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the nine fields in the same order
 * and with matching types, because a Parcel carries no field names. CREATOR is the entry point
 * Android uses to rebuild the object from a Parcel.
 */
package com.lorlemex.bikeassistant.view.index.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定设备实体
 */
public class BindDeviceEntity implements Parcelable {

    public String DeviceMac;// 设备mac
    public String DeviceNumber;// 设备编号
    public int DeviceType;// 设备类型
    public String DeviceName;// 设备名称
    public String UserId;
    public int DataStatus;
    public ChildInfoEntity ChildInfo;
    public String RecordId;
    /**
     * Defaults to false and crosses the parcel as a single byte, 1 or 0.
     */
    public boolean isConnect=false;

    public BindDeviceEntity() {
    }

    public BindDeviceEntity(String DeviceMac, String DeviceNumber, int DeviceType, String DeviceName) {
        this.DeviceMac = DeviceMac;
        this.DeviceNumber = DeviceNumber;
        this.DeviceType = DeviceType;
        this.DeviceName = DeviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DeviceMac);
        dest.writeString(this.DeviceNumber);
        dest.writeInt(this.DeviceType);
        dest.writeString(this.DeviceName);
        dest.writeString(this.UserId);
        dest.writeInt(this.DataStatus);
        // The nested ChildInfoEntity is flattened by its own writeToParcel; a null ChildInfo is
        // written as null and reads back as null.
        dest.writeParcelable(this.ChildInfo, flags);
        dest.writeString(this.RecordId);
        dest.writeByte(this.isConnect ? (byte) 1 : (byte) 0);
    }

    protected BindDeviceEntity(Parcel in) {
        this.DeviceMac = in.readString();
        this.DeviceNumber = in.readString();
        this.DeviceType = in.readInt();
        this.DeviceName = in.readString();
        this.UserId = in.readString();
        this.DataStatus = in.readInt();
        this.ChildInfo = in.readParcelable(ChildInfoEntity.class.getClassLoader());
        this.RecordId = in.readString();
        // Any non-zero byte reads back as true.
        this.isConnect = in.readByte() != 0;
    }

    public static final Creator<BindDeviceEntity> CREATOR = new Creator<BindDeviceEntity>() {
        @Override
        public BindDeviceEntity createFromParcel(Parcel source) {
            return new BindDeviceEntity(source);
        }

        @Override
        public BindDeviceEntity[] newArray(int size) {
            return new BindDeviceEntity[size];
        }
    };
}
