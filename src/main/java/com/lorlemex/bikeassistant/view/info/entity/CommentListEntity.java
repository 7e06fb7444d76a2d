/*
 * Parcelable comment row: a comment Item, its nested reply rows in Childs, and a Count flag.
 * writeToParcel and the Parcel constructor must use the same field order, ItemType, Item, Childs,
 * Count, because a Parcel is read back by position. Childs is written as a typed list of this same
 * class, so a whole reply tree is parcelled recursively through CREATOR.
 */
package com.lorlemex.bikeassistant.view.info.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//评论列表项：一条评论及其回复
public class CommentListEntity implements Parcelable {

    /**
     * 0 是评论；-1 是列表末尾的"查看更多"项（没有 Item）
     */
    public int ItemType;
    public CommentEntity Item;
    /**
     * 该评论的回复，每条有自己的 Item
     */
    public ArrayList<CommentListEntity> Childs;
    /**
     * 1 表示还有更多回复，显示"查看更多"
     */
    public int Count;

    public CommentListEntity() {
    }

    /**
     * Builds a row without an Item, such as the ItemType -1 view-more entry at the end of a list.
     */
    public CommentListEntity(int itemType) {
        this.ItemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as CommentListEntity(Parcel).
        dest.writeInt(this.ItemType);
        dest.writeParcelable(this.Item, flags);
        dest.writeTypedList(this.Childs);
        dest.writeInt(this.Count);
    }

    protected CommentListEntity(Parcel in) {
        this.ItemType = in.readInt();
        this.Item = in.readParcelable(CommentEntity.class.getClassLoader());
        // A null list comes back as null, as Gson leaves it when "Childs" is absent.
        this.Childs = in.createTypedArrayList(CommentListEntity.CREATOR);
        this.Count = in.readInt();
    }

    public static final Creator<CommentListEntity> CREATOR = new Creator<CommentListEntity>() {
        @Override
        public CommentListEntity createFromParcel(Parcel source) {
            return new CommentListEntity(source);
        }

        @Override
        public CommentListEntity[] newArray(int size) {
            return new CommentListEntity[size];
        }
    };
}
