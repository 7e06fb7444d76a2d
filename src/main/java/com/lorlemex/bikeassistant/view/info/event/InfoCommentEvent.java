/*
 * Comment event payload: a target id and its count, both fixed when constructed.
 */
package com.lorlemex.bikeassistant.view.info.event;

//资讯评论事件
public class InfoCommentEvent {


    public String TargetId;//目标id，资讯、评论、回复等id
    public int currentCount;//总量

    public InfoCommentEvent(String targetId, int currentCount) {
        TargetId = targetId;
        this.currentCount = currentCount;
    }
}
