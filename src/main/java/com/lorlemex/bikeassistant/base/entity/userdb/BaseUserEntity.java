/*
 * Holds one user's profile and status fields as a DBFlow model whose values the generated adapters
 * map column by column. It can also be passed between Android components as a Parcelable or
 * through Java serialization. Writing to a Parcel and reading from one go field by field in the
 * same fixed order.
 */
package com.lorlemex.bikeassistant.base.entity.userdb;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 功能描述：用户基本信息数据缓存
 */

public class BaseUserEntity extends BaseModel implements Parcelable,Serializable{

    /**
     * Serves as the primary key and the cache key of the BaseUserEntity table.
     */
    public String UserId;
    public int UserNumber;
    //手机
    public String PhoneNumber;
    //昵称
    public String Nickname;
    //头像
    public String HeadImage;
    //生日
    public String Birthday;
    //国家
    public String Country;
    //省
    public String Province;
    //城市
    public String City;
    //区域
    public String Area;
    //性别
    public int Sex;
    //是否实名认证
    public int IsReal;
    //是否手机号验证
    public int IsPhoneNumberConfirmed;
    //真实名字
    public String RealName;
    //实名的证件号
    public String RealNumber;

    //数据缓存时候使用的字段----------------------------------------------------------------

    //状态
    public int DataStatus = -1;

    //是否有未读消息
    public boolean haveUnreadMsg = false;

    /**
     * No-argument constructor called by the model adapter's newInstance; the fields keep their
     * declared defaults.
     */
    public BaseUserEntity(){

    }
    /**
     * Reads the fields in exactly the order that writeToParcel writes them. Reordering one side
     * without the other shifts every later value into the wrong field.
     */
    protected BaseUserEntity(Parcel in) {
        UserId = in.readString();
        UserNumber = in.readInt();
        PhoneNumber = in.readString();
        Nickname = in.readString();
        HeadImage = in.readString();
        Birthday = in.readString();
        Country = in.readString();
        Province = in.readString();
        City = in.readString();
        Area = in.readString();
        Sex = in.readInt();
        IsReal = in.readInt();
        IsPhoneNumberConfirmed = in.readInt();
        RealName = in.readString();
        RealNumber = in.readString();
        DataStatus = in.readInt();
        // The flag is rebuilt from a single byte, and any nonzero byte reads as true.
        haveUnreadMsg = in.readByte() != 0;
    }

    public static final Creator<BaseUserEntity> CREATOR = new Creator<BaseUserEntity>() {
        @Override
        public BaseUserEntity createFromParcel(Parcel in) {
            return new BaseUserEntity(in);
        }

        @Override
        public BaseUserEntity[] newArray(int size) {
            return new BaseUserEntity[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserId);
        dest.writeInt(UserNumber);
        dest.writeString(PhoneNumber);
        dest.writeString(Nickname);
        dest.writeString(HeadImage);
        dest.writeString(Birthday);
        dest.writeString(Country);
        dest.writeString(Province);
        dest.writeString(City);
        dest.writeString(Area);
        dest.writeInt(Sex);
        dest.writeInt(IsReal);
        dest.writeInt(IsPhoneNumberConfirmed);
        dest.writeString(RealName);
        dest.writeString(RealNumber);
        dest.writeInt(DataStatus);
        // Written as one byte, 1 for true and 0 for false, to match the read in the Parcel
        // constructor.
        dest.writeByte((byte) (haveUnreadMsg ? 1 : 0));
    }
}
