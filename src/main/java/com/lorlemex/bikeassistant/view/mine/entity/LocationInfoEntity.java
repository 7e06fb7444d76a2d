/*
 * Describes a map place (name, address, phone, coordinates and whether navigation is wanted) and
 * is Parcelable so it can be passed in an Intent or Bundle. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.lorlemex.bikeassistant.view.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;

public class LocationInfoEntity implements Parcelable {

    public String targetName;	//目标位置名称
    public String targetAddress;//地点描述
    public String targetPhone;	//联系方式
    public LatLng targetLatLng; //经纬度
    public boolean needNavigation;//是否需要直达的地图导航

    //---------------------------------------------<inheritDoc>-------------------------------------------------------------------------------//
    public LocationInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetName);
        dest.writeString(this.targetAddress);
        dest.writeString(this.targetPhone);
        // The flag is stored as a byte: true writes 1, and on reading any nonzero byte counts as
        // true. It sits between phone and targetLatLng, so reordering either side breaks reading.
        dest.writeByte(this.needNavigation ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.targetLatLng, flags);
    }

    protected LocationInfoEntity(Parcel in) {
        this.targetName = in.readString();
        this.targetAddress = in.readString();
        this.targetPhone = in.readString();
        this.needNavigation = in.readByte() != 0;
        // LatLng's own class loader is passed so the nested Parcelable can be found when it is
        // read.
        this.targetLatLng = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Creator<LocationInfoEntity> CREATOR = new Creator<LocationInfoEntity>() {
        @Override
        public LocationInfoEntity createFromParcel(Parcel source) {
            return new LocationInfoEntity(source);
        }

        @Override
        public LocationInfoEntity[] newArray(int size) {
            return new LocationInfoEntity[size];
        }
    };
    //---------------------------------------------</inheritDoc>------------------------------------------------------------------------------//
}
