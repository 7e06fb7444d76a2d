/*
 * Thumb event payload: a target id and its count, both fixed when constructed.
 */
package com.lorlemex.bikeassistant.view.info.event;

//资讯点赞事件
public class InfoThumbEvent {

    public String TargetId;//目标id，资讯、评论、回复等id
    public int currentCount;//总量

    public InfoThumbEvent(String targetId, int currentCount) {
        TargetId = targetId;
        this.currentCount = currentCount;
    }
}
