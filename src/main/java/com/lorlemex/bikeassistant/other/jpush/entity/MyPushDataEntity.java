package com.lorlemex.bikeassistant.other.jpush.entity;

/**
 * 自定义推送消息实体类
 */
public class MyPushDataEntity {

}
