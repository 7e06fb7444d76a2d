/*
 * Sends the like-toggle request as a signed POST to /v1/Thumb/Switch, signing the same Params it
 * posts.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.ThumbService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;
import com.lorlemex.bikeassistant.view.moments.entiey.ThumbEntity;

public class ThumbServiceImpl implements ThumbService {

    @Override
    public void Switch(RequestCallback callback, int requestCode, ThumbEntity data) {
        Params params = new Params();
        // State goes in as its String.valueOf text, so 1 becomes "1", while TargetType and
        // TargetId are put as they are.
        params.put("State", String.valueOf(data.State));
        params.put("TargetType", data.TargetType);
        params.put("TargetId", data.TargetId);
        String signatureData = SignatureUtil.serializeData(params);
        // Keep this signed path in step with the path posted on the next line.
        callback.addSignatureToHead(new SignatureEntity("/v1/Thumb/Switch", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Thumb/Switch", params, callback, requestCode);
    }
}
