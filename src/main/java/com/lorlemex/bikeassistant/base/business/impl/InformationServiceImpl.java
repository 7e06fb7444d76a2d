/*
 * Fetches information items for the circle feed, the index page and a single detail view. Each
 * request's params are serialized and signed before being posted through OkHttpUtil with the
 * caller's callback and what code.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.InformationService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;

public class InformationServiceImpl implements InformationService {
    @Override
    public void FetchCircleInformation(RequestCallback callback, int what, String SpiltTime, int Direction) {
        Params params = new Params();
        // Paged by time: SpiltTime and Direction pass through unchanged with a fixed Take of 10,
        // the same shape MomentServiceImpl uses for its circle feed.
        params.put("Take", 10);
        params.put("SpiltTime", SpiltTime);
        params.put("Direction", Direction);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Information/FetchCircleInformation", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Information/FetchCircleInformation", params, callback, what);
    }

    @Override
    public void FetchIndexInformation(RequestCallback callback, int what) {
        Params params = new Params();
        // A Take of 6 is the only param, so this request has no paging input.
        params.put("Take", 6);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Information/FetchIndexInformation", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Information/FetchIndexInformation", params, callback, what);
    }

    @Override
    public void FetchDetails(RequestCallback callback, int what, String informationId) {
        Params params = new Params();
        // The information id is sent under the generic Id key.
        params.put("Id", informationId);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Information/FetchDetails", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Information/FetchDetails", params, callback, what);
    }
}
