/*
 * Holds one user's profile fields together with a nested real-name record;
 * UserUtil.toBaseUserEntity copies these into a BaseUserEntity and flattens RealInfo.
 */
package com.lorlemex.bikeassistant.base.entity.userdb;

/**
 * 用户信息实体类
 */
public  class UserInfoEntity {
    public String Area;
    public String Birthday;
    public String City;
    public String Country;
    public String HeadImage;
    public int IsPhoneNumberConfirmed;
    public int IsReal;
    public String Nickname;
    public String PhoneNumber;
    public String Province;
    public  UserRealInfoEntity RealInfo;
    public int Sex;
    public String UserId;
    public int UserNumber;
}
