/*
 * Carries child details tied to a device by its MAC and makes them Parcelable so BindDeviceEntity
 * can nest them; the write and read steps use the same five-field order, which must stay in step.
 */
package com.lorlemex.bikeassistant.view.index.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildInfoEntity implements Parcelable {

    public String DeviceMac;
    public String Name;
    public int Age;
    public int Sex;
    public String Address;

    /**
     * Sets only the MAC; the other fields keep Java defaults, null text and zero Age and Sex,
     * until they are assigned.
     */
    public ChildInfoEntity(String deviceMac){
        this.DeviceMac = deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        DeviceMac = deviceMac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DeviceMac);
        dest.writeString(this.Name);
        dest.writeInt(this.Age);
        dest.writeInt(this.Sex);
        dest.writeString(this.Address);
    }

    public ChildInfoEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected ChildInfoEntity(Parcel in) {
        this.DeviceMac = in.readString();
        this.Name = in.readString();
        this.Age = in.readInt();
        this.Sex = in.readInt();
        this.Address = in.readString();
    }

    public static final Creator<ChildInfoEntity> CREATOR = new Creator<ChildInfoEntity>() {
        @Override
        public ChildInfoEntity createFromParcel(Parcel source) {
            return new ChildInfoEntity(source);
        }

        @Override
        public ChildInfoEntity[] newArray(int size) {
            return new ChildInfoEntity[size];
        }
    };
}
