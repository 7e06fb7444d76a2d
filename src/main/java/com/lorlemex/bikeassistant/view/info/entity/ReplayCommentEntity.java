/*
 * Bundles supId with a target user's id and nickname, all set once through the constructor, for
 * replying to a comment.
 */
package com.lorlemex.bikeassistant.view.info.entity;

//回复评论的实体类

public class ReplayCommentEntity {

    public String supId;
    public String targetUserId;
    public String targetNickname;

    public ReplayCommentEntity(String supId, String targetUserId, String targetNickname) {
        this.supId = supId;
        this.targetUserId = targetUserId;
        this.targetNickname = targetNickname;
    }

}
