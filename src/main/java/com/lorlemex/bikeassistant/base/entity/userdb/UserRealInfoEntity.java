/*
 * Real-name verification record: number, name and a data status code.
 */
package com.lorlemex.bikeassistant.base.entity.userdb;

/**
 * 实名认证信息实体类
 */
public  class UserRealInfoEntity {
    public String Number;
    public String Name;
    public int DataStatus;
}
