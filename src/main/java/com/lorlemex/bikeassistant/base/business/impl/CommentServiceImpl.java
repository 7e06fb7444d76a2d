/*
 * Wraps the comment endpoints: fetching a thread, adding, deleting, and listing the user's own
 * comments and comments aimed at the user. Each method puts its fields into Params, serializes
 * them for a SignatureEntity on the callback, and only then posts to Url.IP plus the same path.
 * The path string therefore appears twice, and both copies must change together.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.CommentService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;

public class CommentServiceImpl implements CommentService {
    @Override
    public void Fetch(RequestCallback callback, int what, String SpiltTime, String rootId, String supId) {
        // Paged by time rather than offset. SpiltTime is passed through as given beside RootId and
        // SupId, none of them null-checked, with Take fixed at 10.
        Params params = new Params();
        params.put("Take", 10);
        params.put("SpiltTime", SpiltTime);
        params.put("RootId", rootId);
        params.put("SupId", supId);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Comment/Fetch", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Comment/Fetch", params, callback, what);
    }

    @Override
    public void Add(RequestCallback callback, int what, CommentEntity entity) {
        // TargetType, RootId, SupId and Content are always sent. TargetUserId and TargetNickname
        // are optional and are left out of the body and the signed data when NullUtil.isNotNull
        // rejects them.
        Params params = new Params();
        params.put("TargetType", entity.TargetType);
        params.put("RootId", entity.RootId);
        params.put("SupId", entity.SupId);
        params.put("Content", entity.Content);
        if (NullUtil.isNotNull(entity.TargetUserId)) {
            params.put("TargetUserId", entity.TargetUserId);
        }
        if (NullUtil.isNotNull(entity.TargetNickname)) {
            params.put("TargetNickname", entity.TargetNickname);
        }

        String signatureData = SignatureUtil.serializeData(params);
        // Named signEntity because the parameter already uses the name entity.
        SignatureEntity signEntity = new SignatureEntity("/v1/Comment/Add", "POST", signatureData);
        callback.addSignatureToHead(signEntity);

        OkHttpUtil.post(Url.IP + "/v1/Comment/Add", params, callback, what);
    }

    @Override
    public void Delete(RequestCallback callback, int what, String commentId) {
        Params params = new Params();
        params.put("CommentId", commentId);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Comment/Delete", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Comment/Delete", params, callback, what);
    }

    @Override
    public void FetchMine(RequestCallback callback, int what, int skip) {
        // FetchMine and FetchCommentMe send the same offset-paged body, the caller's skip with a
        // Take of 10, and differ only in path.
        Params params = new Params();
        params.put("Skip", skip);
        params.put("Take", 10);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Comment/FetchMine", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Comment/FetchMine", params, callback, what);
    }

    @Override
    public void FetchCommentMe(RequestCallback callback, int what, int skip) {
        Params params = new Params();
        params.put("Skip", skip);
        params.put("Take", 10);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Comment/FetchCommentMe", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Comment/FetchCommentMe", params, callback, what);
    }
}
