/*
 * Holds one blocked user's id, nickname and avatar as public fields.
 */
package com.lorlemex.bikeassistant.view.mine.entity;

/**
 * 用户黑名单列表
 */

public class BlacklistEntity {
    public String TargetId;				// 目标用户Id
    public String TargetNickname;				// 目标用户昵称
    public String TargetHeadImage;				// 目标用户头像
}
