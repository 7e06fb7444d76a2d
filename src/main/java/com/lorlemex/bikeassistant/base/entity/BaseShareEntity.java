/*
 * Holds the content of one share action and carries it between Android components as a Parcelable.
 * That content is text, link, image and file paths, comment, coordinates and trailing text.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back by position.
 */
package com.lorlemex.bikeassistant.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享实体类
 */
public class BaseShareEntity implements Parcelable {

    /**
     * The only constructor shown reads from a Parcel, so these empty-string defaults are
     * overwritten on every construction, and a null that was written comes back null.
     */
    public String shareObjectId = "";
    public String title = "";
    public String contentText = "";
    public String imgUrl;
    public String imgPath;
    public String filePath;
    public String comment;
    public String contentUrl = "";
    public float longitude;
    public float latitude;
    //尾部追加内容
    public String tailText = "";

    /**
     * Reads fields in exactly the order writeToParcel writes them, with shareObjectId last in
     * both, so a new field must be appended at the same position on both sides.
     */
    protected BaseShareEntity(Parcel in) {
        title = in.readString();
        contentText = in.readString();
        imgUrl = in.readString();
        imgPath = in.readString();
        filePath = in.readString();
        comment = in.readString();
        contentUrl = in.readString();
        longitude = in.readFloat();
        latitude = in.readFloat();
        tailText = in.readString();
        shareObjectId = in.readString();
    }

    public static final Creator<BaseShareEntity> CREATOR = new Creator<BaseShareEntity>() {
        @Override
        public BaseShareEntity createFromParcel(Parcel in) {
            return new BaseShareEntity(in);
        }

        @Override
        public BaseShareEntity[] newArray(int size) {
            return new BaseShareEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(contentText);
        parcel.writeString(imgUrl);
        parcel.writeString(imgPath);
        parcel.writeString(filePath);
        parcel.writeString(comment);
        parcel.writeString(contentUrl);
        parcel.writeFloat(longitude);
        parcel.writeFloat(latitude);
        parcel.writeString(tailText);
        parcel.writeString(shareObjectId);
    }
}
