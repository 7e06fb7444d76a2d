/*
 * Sends block, unblock and list-blocked-users requests. Each is signed over its serialized params
 * before being posted through OkHttpUtil with the caller's callback and what code. The two block
 * calls build the same body, and only the path differs.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.BlackListService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;
import com.lorlemex.bikeassistant.util.NullUtil;

public class BlackListServiceImpl implements BlackListService {

    @Override
    public void BlackUser(RequestCallback callback, int what, String targetUserId, String targetNickname, String targetImage) {
        // TargetId is always sent. Nickname and head image are added only when NullUtil.isNotNull
        // accepts them, so absent values leave their keys out of both the body and the signed
        // data.
        Params params = new Params();
        params.put("TargetId", targetUserId);
        if (NullUtil.isNotNull(targetNickname))
        params.put("TargetNickname", targetNickname);
        if (NullUtil.isNotNull(targetImage))
        params.put("TargetHeadImage", targetImage);

        // Serialization happens after the last put, so the signed string matches the body. A param
        // added below this line would be posted but not covered by signatureData.
        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/BlackList/BlackUser", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/BlackList/BlackUser", params, callback, what);
    }

    @Override
    public void CancelBlackUser(RequestCallback callback, int what, String targetUserId, String targetNickname, String targetImage) {
        Params params = new Params();
        params.put("TargetId", targetUserId);
        if (NullUtil.isNotNull(targetNickname))
            params.put("TargetNickname", targetNickname);
        if (NullUtil.isNotNull(targetImage))
            params.put("TargetHeadImage", targetImage);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/BlackList/CancelBlackUser", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/BlackList/CancelBlackUser", params, callback, what);
    }

    @Override
    public void FetchMineBlackUser(RequestCallback callback, int what, int skip) {
        // The caller's skip goes out unchanged while Take is fixed at 10, so the caller cannot
        // choose the page size.
        Params params = new Params();
        params.put("Skip", skip);
        params.put("Take", 10);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/BlackList/FetchMineBlackUser", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/BlackList/FetchMineBlackUser", params, callback, what);
    }
}
