/*
 * Wraps the push extra JSON, whose DATA member carries a nested JSON string.
 */
package com.lorlemex.bikeassistant.other.jpush.entity;

public class JPushExtraDataEntity {
    public String DATA;//JSON数据，Status: 10001 评论消息,10002：电子围栏提醒，10003：电子轨迹提醒
}
