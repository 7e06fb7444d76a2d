/*
 * Pairs a Comment with a Content string that is shown as its quoted source.
 */
package com.lorlemex.bikeassistant.view.mine.entity;

import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;

public class PartInReplyEntity {
    public String Content;
    public CommentEntity Comment;
}
