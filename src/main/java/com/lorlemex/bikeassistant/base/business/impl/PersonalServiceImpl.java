/*
 * Sends the personal-profile requests as signed POSTs, each attaching a SignatureEntity of path,
 * "POST" and serialized body to the listener before posting to Url.IP plus that path. Profile and
 * OSS-credential fetches send no body and sign an empty string, while the others sign the entries
 * they post.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import android.support.v4.util.ArrayMap;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.PersonalService;
import com.lorlemex.bikeassistant.base.entity.userdb.UserRealInfoEntity;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;
import com.lorlemex.bikeassistant.view.mine.entity.FeedbackEntity;

import java.util.Map;

public class PersonalServiceImpl implements PersonalService {

    @Override
    public void getProfileInfo(RequestCallback listener, int requestCode) {
        listener.addSignatureToHead(new SignatureEntity("/v1/Personal/Profile", "POST", ""));
        OkHttpUtil.post(Url.IP + "/v1/Personal/Profile", listener, requestCode);
    }

    @Override
    public void ModifyProfile(RequestCallback listener, int requestCode, ArrayMap<String, String> arrayMap) {
        Params params = new Params();
        // The raw Map cast skips generic type checking so the String map can be handed to putAll.
        params.putAll((Map) arrayMap);
        // The signature is serialized from arrayMap itself rather than from params, so it reflects
        // exactly the caller's entries.
        String signatureData = SignatureUtil.serializeData(arrayMap);
        listener.addSignatureToHead(new SignatureEntity("/v1/Personal/ModifyProfile", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Personal/ModifyProfile", params, listener, requestCode);
    }

    @Override
    public void CompleteRealInfo(RequestCallback listener, int requestCode, UserRealInfoEntity userRealInfoEntity) {
        Params params = new Params();
        // Only Name and Number are read from the entity.
        params.put("Name", userRealInfoEntity.Name);
        params.put("Number", userRealInfoEntity.Number);
        String signatureData = SignatureUtil.serializeData(params);
        listener.addSignatureToHead(new SignatureEntity("/v1/Personal/CompleteRealInfo", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Personal/CompleteRealInfo", params, listener, requestCode);
    }

    @Override
    public void Feedback(RequestCallback listener, int requestCode, FeedbackEntity feedbackEntity) {
        String versionName = VersionUtil.getVersionName(listener.getContext());
        // SystemInfo is a hand-built JSON string, so a version name of 1.2.0 yields
        // {"versionName":"1.2.0"}.
        String systemInfor = "{\"versionName\":\"" + versionName + "\"}";
        Params params = new Params();
        params.put("SystemType", "android");
        params.put("SystemInfo", systemInfor);
        params.put("Content", feedbackEntity.Content);
        // Images is only put when present, so otherwise the key is absent from both body and
        // signature. Serializing after this check keeps the two in step.
        if (NullUtil.isNotNull(feedbackEntity.Images)) {
            params.put("Images", feedbackEntity.Images);
        }
        String signatureData = SignatureUtil.serializeData(params);
        listener.addSignatureToHead(new SignatureEntity("/v1/Personal/Feedback", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Personal/Feedback", params, listener, requestCode);
    }

    @Override
    public void GetOssCredentials(RequestCallback listener, int requestCode) {
        // Like getProfileInfo, no body is sent and the signature data is empty.
        listener.addSignatureToHead(new SignatureEntity("/v1/Personal/GetOssCredentials", "POST", ""));
        OkHttpUtil.post(Url.IP + "/v1/Personal/GetOssCredentials", listener, requestCode);
    }

    @Override
    public void UserProfile(RequestCallback listener, int requestCode, String userId) {
        Params params = new Params();
        // The target user's id goes under the key Id.
        params.put("Id", userId);
        String signatureData = SignatureUtil.serializeData(params);
        listener.addSignatureToHead(new SignatureEntity("/v1/Personal/UserProfile", "POST", signatureData));
        OkHttpUtil.post(Url.IP + "/v1/Personal/UserProfile", params, listener, requestCode);
    }
}
