/*
 * Builds the account requests. Each method fills Params, serializes them into the string the
 * signature is computed over, attaches a SignatureEntity for the same path and POST method to the
 * callback, and then posts to Url.IP plus that path. Results reach the callback under the caller's
 * what code. RefreshUserAccessToken is the exception: it signs by itself and returns the response
 * string directly.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.AccountService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;

public class AccountServiceImpl implements AccountService {

    @Override
    public void SendSmsCode(RequestCallback callback, int what, String phone) {
        Params params = new Params();
        params.put("Phone", phone);
        // SmsOperation is a fixed code sent on every request, and the phone is the only caller
        // input.
        params.put("SmsOperation", 20000);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Account/SendSmsCode", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Account/SendSmsCode", params, callback, what);
    }

    @Override
    public void LoginByPhoneSmsCode(RequestCallback callback, int what, String phone, String smsCode, String pushId) {
        // The login reuses the UserName and PassWord keys: the phone goes in as the user name and
        // the SMS code as the password.
        Params params = new Params();
        params.put("UserName", phone);
        params.put("PassWord", smsCode);
        params.put("PushId", pushId);
        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Account/LoginByPhoneSmsCode", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Account/LoginByPhoneSmsCode", params, callback, what);
    }

    @Override
    public String RefreshUserAccessToken(String RefreshToken) {
        Params params = new Params();
        params.put("RefreshToken", RefreshToken);
        String signatureData = SignatureUtil.serializeData(params);
        // Unlike the other calls, this signs with SignatureUtil.getSignature against Url.HOST. The
        // signature goes straight to postSync, whose string result is returned instead of a
        // callback being used.
        String signature = SignatureUtil.getSignature(Url.HOST, "/v1/Account/RefreshUserAccessToken", "POST", signatureData);

        return OkHttpUtil.postSync(Url.IP + "/v1/Account/RefreshUserAccessToken", params, signature);
    }

    @Override
    public void LoginOut(RequestCallback callback, int what) {
        // LoginOut has no params, so the signature covers an empty data string and the post
        // overload without a Params argument is used.
        SignatureEntity entity = new SignatureEntity("/v1/Account/LoginOut", "POST", "");
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Account/LoginOut", callback, what);
    }
}
