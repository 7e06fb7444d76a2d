package com.lorlemex.bikeassistant.util.comment.inter;

/**
 * 功能描述:评论回调
 */
public interface CommentCallback<T> {
    /**
     * 监听
     *
     */
    void onComment(String mCommentContent, T t);
}
