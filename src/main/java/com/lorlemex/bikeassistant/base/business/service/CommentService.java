package com.lorlemex.bikeassistant.base.business.service;

import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;

/**
 * Fetch pages by the last comment's time, while FetchMine and FetchCommentMe page by a skip count.
 * Delete needs only the comment id, and Add takes the whole entity.
 */
public interface CommentService {

    /**
     * 获取指定目标的评论列表
     *
     * @param listener
     * @param requestCode
     * @param spiltTime   最后一条评论，无则传空
     * @param rootId      目标Id
     * @param supId
     */
    void Fetch(RequestCallback listener, int requestCode, String spiltTime, String rootId, String supId);

    /**
     * 获取我的评论列表
     *
     * @param listener
     * @param requestCode
     */
    void FetchMine(RequestCallback listener, int requestCode, int skip);

    /**
     * 获取提到我的评论列表
     *
     * @param listener
     * @param requestCode
     */
    void FetchCommentMe(RequestCallback listener, int requestCode, int skip);


    /**
     * 发布评论
     *
     * @param listener
     * @param requestCode
     * @param commentEntity 评论
     */
    void Add(RequestCallback listener, int requestCode, CommentEntity commentEntity);

    /**
     * 删除评论
     *
     * @param listener
     * @param requestCode
     * @param commentId   评论Id
     */
    void Delete(RequestCallback listener, int requestCode, String commentId);
}
