/*
 * Holds one scanned Bluetooth device (name, MAC, signal strength, type) and passes it between
 * screens as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the
 * same order (name, mac, rssi, DeviceType), and CREATOR rebuilds instances from a Parcel.
 */
package com.lorlemex.bikeassistant.other.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描到的蓝牙设备（添加设备列表用，选中后以 "deviceEntity" 返回给首页绑定）
 */
public class DeviceEntity implements Parcelable {

    public String name;// 设备名称
    public String mac;// 设备mac
    public int rssi;// 信号强度
    public int DeviceType;// 设备类型 8101 儿童锁，8102 毕力吧

    public DeviceEntity(String name, String mac, int rssi, int deviceType) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.DeviceType = deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor below; otherwise the
        // fields are read back into the wrong members.
        dest.writeString(this.name);
        dest.writeString(this.mac);
        dest.writeInt(this.rssi);
        dest.writeInt(this.DeviceType);
    }

    protected DeviceEntity(Parcel in) {
        this.name = in.readString();
        this.mac = in.readString();
        this.rssi = in.readInt();
        this.DeviceType = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild objects. newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<DeviceEntity> CREATOR = new Creator<DeviceEntity>() {
        @Override
        public DeviceEntity createFromParcel(Parcel source) {
            return new DeviceEntity(source);
        }

        @Override
        public DeviceEntity[] newArray(int size) {
            return new DeviceEntity[size];
        }
    };
}
