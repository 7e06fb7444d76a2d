/*
 * Sends moment requests: creating, deleting, listing one user's moments by offset, fetching the
 * circle feed by time, and fetching a single moment's details. Each method builds Params and
 * serializes them into the signed data of a SignatureEntity attached to the callback. It then
 * posts to Url.IP plus the matching path with the caller's what code.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.MomentService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;

public class MomentServiceImpl implements MomentService {
    @Override
    public void add(RequestCallback callback, int what, MomentEntity entity) {
        Params params = new Params();
        // All five fields are put without null checks, unlike the optional fields in
        // CommentServiceImpl.Add. Images is passed in whatever form the entity holds it.
        params.put("MomentType", entity.MomentType);
        params.put("Content", entity.Content);
        params.put("Images", entity.Images);
        params.put("Longitude", entity.Longitude);
        params.put("Latitude", entity.Latitude);

        String signatureData = SignatureUtil.serializeData(params);
        // Named signEntity because the parameter is called entity.
        SignatureEntity signEntity = new SignatureEntity("/v1/Moment/Add", "POST", signatureData);
        callback.addSignatureToHead(signEntity);

        OkHttpUtil.post(Url.IP + "/v1/Moment/Add", params, callback, what);
    }

    @Override
    public void delete(RequestCallback callback, int what, String momentId) {
        Params params = new Params();
        params.put("MomentId", momentId);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Moment/Delete", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Moment/Delete", params, callback, what);
    }

    @Override
    public void FetchUserMoment(RequestCallback callback, int what, String userId, int skip) {
        Params params = new Params();
        // The target user's id goes under the Id key, beside an offset Skip and a fixed Take of
        // 10.
        params.put("Id", userId);
        params.put("Skip", skip);
        params.put("Take", 10);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Moment/FetchUserMoment", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Moment/FetchUserMoment", params, callback, what);
    }

    @Override
    public void fetchCircleMoment(RequestCallback callback, int what, String SpiltTime, int Direction) {
        Params params = new Params();
        // Same body as FetchCircleInformation: a Take of 10 plus the caller's SpiltTime and
        // Direction, sent without checks.
        params.put("Take", 10);
        params.put("SpiltTime", SpiltTime);
        params.put("Direction", Direction);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Moment/FetchCircleMoment", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Moment/FetchCircleMoment", params, callback, what);
    }

    @Override
    public void Details(RequestCallback callback, int what, String momentId) {
        Params params = new Params();
        // Details sends only the moment id, under the Id key.
        params.put("Id", momentId);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Moment/Details", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Moment/Details", params, callback, what);
    }
}
