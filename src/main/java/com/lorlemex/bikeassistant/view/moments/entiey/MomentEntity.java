/*
 * Carries one moment's fields and can pass through a Parcel, writing and reading them in one fixed
 * order.
 */
package com.lorlemex.bikeassistant.view.moments.entiey;

import android.os.Parcel;
import android.os.Parcelable;

public class MomentEntity implements Parcelable {
    public String Momentld;
    /**
     * Defaults to 2000 when the object is built with the no-argument constructor.
     */
    public int MomentType = 2000;
    public String Content;
    /**
     * Image list held as a JSON string; the adapter parses it with GsonUtil.getImgList and shows
     * only the first entry.
     */
    public String Images;
    public String Longitude;
    public String Latitude;
    public String UserNickname;
    public String UserHeadImage;
    public String UserId;
    public int ThumbCount;
    public int ShareCount;
    public int CommentCount;
    /**
     * 1 when the current user has liked the moment; the adapter sets 1 or 0 after a like toggle.
     */
    public int IsLike;
    public String UpdateTime;
    public String CreateTime;
    public int DataStatus;

    public MomentEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added or moved must
     * change in both places, or later values are read into the wrong fields.
     */
    protected MomentEntity(Parcel in) {
        Momentld = in.readString();
        MomentType = in.readInt();
        Content = in.readString();
        Images = in.readString();
        Longitude = in.readString();
        Latitude = in.readString();
        UserNickname = in.readString();
        UserHeadImage = in.readString();
        UserId = in.readString();
        ThumbCount = in.readInt();
        ShareCount = in.readInt();
        CommentCount = in.readInt();
        IsLike = in.readInt();
        UpdateTime = in.readString();
        CreateTime = in.readString();
        DataStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Momentld);
        dest.writeInt(MomentType);
        dest.writeString(Content);
        dest.writeString(Images);
        dest.writeString(Longitude);
        dest.writeString(Latitude);
        dest.writeString(UserNickname);
        dest.writeString(UserHeadImage);
        dest.writeString(UserId);
        dest.writeInt(ThumbCount);
        dest.writeInt(ShareCount);
        dest.writeInt(CommentCount);
        dest.writeInt(IsLike);
        dest.writeString(UpdateTime);
        dest.writeString(CreateTime);
        dest.writeInt(DataStatus);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MomentEntity> CREATOR = new Creator<MomentEntity>() {
        @Override
        public MomentEntity createFromParcel(Parcel in) {
            return new MomentEntity(in);
        }

        @Override
        public MomentEntity[] newArray(int size) {
            return new MomentEntity[size];
        }
    };
}
