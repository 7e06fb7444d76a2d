/*
 * Sends the motion-record requests as signed POSTs. Each method builds a Params body and
 * serializes it with SignatureUtil, then hands the callback a SignatureEntity of path, "POST" and
 * that text before posting the same body to Url.IP plus the path. Results come back through the
 * callback under the caller's requestCode.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.MotionService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionPointEntity;

import java.util.ArrayList;

public class MotionServiceImpl implements MotionService {

    @Override
    public void startOrModifyMotion(RequestCallback callback, int requestCode, MotionEntity data) {
        Params params = new Params();
        // putObject fills the body from the entity, and the signature is serialized from this same
        // Params, so a field put after serializeData would be posted but not signed.
        params.putObject(data);
        String signatureData = SignatureUtil.serializeData(params);
        // The signed path must stay identical to the path posted on the next line, and each method
        // here repeats both literals.
        callback.addSignatureToHead(new SignatureEntity("/v1/Motion/StartOrModifyMotion", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Motion/StartOrModifyMotion", params, callback, requestCode);
    }

    @Override
    public void removeMotion(RequestCallback callback, int requestCode, String motionId) {
        Params params = new Params();
        params.put("MotionId", motionId);
        String signatureData = SignatureUtil.serializeData(params);
        callback.addSignatureToHead(new SignatureEntity("/v1/Motion/RemoveMotion", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Motion/RemoveMotion", params, callback, requestCode);
    }

    @Override
    public void fetchMotion(RequestCallback callback, int requestCode, int skip) {
        Params params = new Params();
        // A requestCode of 101 overrides skip with 0. For example, code 101 with skip 30 sends
        // Skip 0, while code 102 with skip 30 sends Skip 30. Take asks for 10 records.
        params.put("Skip", requestCode == 101 ? 0 : skip);
        params.put("Take", 10);
        String signatureData = SignatureUtil.serializeData(params);
        callback.addSignatureToHead(new SignatureEntity("/v1/Motion/FetchMotion", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Motion/FetchMotion", params, callback, requestCode);
    }

    @Override
    public void addMotionCoordinate(RequestCallback callback, int requestCode, String motionId, ArrayList<MotionPointEntity> data) {
        Params params = new Params();
        params.put("MotionId", motionId);
        // GsonUtil turns the point list into one JSON string under CoordinateJson, so the
        // signature covers that text rather than individual points.
        params.put("CoordinateJson", GsonUtil.to(data));
        String signatureData = SignatureUtil.serializeData(params);
        callback.addSignatureToHead(new SignatureEntity("/v1/Motion/AddMotionCoordinate", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Motion/AddMotionCoordinate", params, callback, requestCode);
    }

    @Override
    public void fetchMotionCoordinate(RequestCallback callback, int requestCode, String motionId, int skip) {
        Params params = new Params();
        params.put("MotionId", motionId);
        // The same 101 rule as in fetchMotion applies here, but Take is 1000, so coordinates are
        // requested in far larger batches than motion records.
        params.put("Skip", requestCode == 101 ? 0 : skip);
        params.put("Take", 1000);
        String signatureData = SignatureUtil.serializeData(params);
        callback.addSignatureToHead(new SignatureEntity("/v1/Motion/FetchMotionCoordinate", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Motion/FetchMotionCoordinate", params, callback, requestCode);
    }

    @Override
    public void fetchMotionCount(RequestCallback callback, int requestCode) {
        // With no body, the signature data is an empty string and the post overload without Params
        // is used.
        callback.addSignatureToHead(new SignatureEntity("/v1/Motion/FetchMotionCount", "POST", ""));
        OkHttpUtil.post(Url.IP + "/v1/Motion/FetchMotionCount", callback, requestCode);
    }
}
