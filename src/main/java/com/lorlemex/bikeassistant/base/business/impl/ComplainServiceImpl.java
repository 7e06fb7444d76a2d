/*
 * Files a complaint about a target identified by id and type. It signs the serialized params
 * before posting through OkHttpUtil with the caller's callback and what code.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.ComplainService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;

public class ComplainServiceImpl implements ComplainService {

    @Override
    public void SubmitComplain(RequestCallback callback, int what, String targetId, int targetType) {
        Params params = new Params();
        params.put("TargetId", targetId);
        params.put("TargetType", targetType);
        // Both text fields are fixed strings rather than caller input, so every complaint carries
        // the same content and remark. They are still part of the signed data.
        params.put("ComplainCon", "暂无");
        params.put("ComplainRemark", "暂无");

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Complain/SubmitComplain", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Complain/SubmitComplain", params, callback, what);
    }
}
