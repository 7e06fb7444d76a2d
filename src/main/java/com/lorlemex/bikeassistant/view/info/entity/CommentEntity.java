/*
 * Holds one comment record in public fields and lets Android pass it between components as a
 * Parcel. writeToParcel writes the strings and ints in one fixed sequence, and the Parcel
 * constructor reads them back in that same sequence. CREATOR is the hook the platform calls to
 * rebuild single instances or arrays. RootType is declared fourth but travels last in both
 * methods.
 */
package com.lorlemex.bikeassistant.view.info.entity;

import android.os.Parcel;
import android.os.Parcelable;

//评论实体类
public class CommentEntity implements Parcelable {

    public String CommentId;
    public String RootId;
    public String SupId;
    public int RootType;

    public String UserId;
    public String TargetUserId;
    public String Content;
    public String UserNickname;
    public String UserHeadImage;
    public String TargetNickname;
    public String TargetHeadImage;

    public int TargetType;
    public int ThumbCount;
    public int CommentCount;
    public int IsLike;

    public String UpdateTime;
    public String CreateTime;
    public int DataStatus;


    public CommentEntity() {
    }


    /**
     * Returning 0 marks the parcel as holding no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so this write sequence must match the
        // constructor's reads exactly. A new field has to be added at the same position in both
        // methods, or every later value is read into the wrong field.
        dest.writeString(this.CommentId);
        dest.writeString(this.RootId);
        dest.writeString(this.SupId);
        dest.writeString(this.UserId);
        dest.writeString(this.TargetUserId);
        dest.writeString(this.Content);
        dest.writeString(this.UserNickname);
        dest.writeString(this.UserHeadImage);
        dest.writeString(this.TargetNickname);
        dest.writeString(this.TargetHeadImage);
        dest.writeInt(this.TargetType);
        dest.writeInt(this.ThumbCount);
        dest.writeInt(this.CommentCount);
        dest.writeInt(this.IsLike);
        dest.writeString(this.UpdateTime);
        dest.writeString(this.CreateTime);
        dest.writeInt(this.DataStatus);
        dest.writeInt(this.RootType);
    }

    /**
     * Reads mirror writeToParcel one to one; for example, RootType is read last because it is
     * written last.
     */
    protected CommentEntity(Parcel in) {
        this.CommentId = in.readString();
        this.RootId = in.readString();
        this.SupId = in.readString();
        this.UserId = in.readString();
        this.TargetUserId = in.readString();
        this.Content = in.readString();
        this.UserNickname = in.readString();
        this.UserHeadImage = in.readString();
        this.TargetNickname = in.readString();
        this.TargetHeadImage = in.readString();
        this.TargetType = in.readInt();
        this.ThumbCount = in.readInt();
        this.CommentCount = in.readInt();
        this.IsLike = in.readInt();
        this.UpdateTime = in.readString();
        this.CreateTime = in.readString();
        this.DataStatus = in.readInt();
        this.RootType = in.readInt();
    }

    /**
     * Parcelable requires this static field. newArray returns an array of the requested size whose
     * slots are all null until filled.
     */
    public static final Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel source) {
            return new CommentEntity(source);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };
}
