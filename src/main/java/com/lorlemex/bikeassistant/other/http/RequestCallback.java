/*
 * Per-request callback that carries the Context, an optional tag, signature data and the access
 * token, which OkBuilder and OkHttpUtil read when building and dispatching a request; subclasses
 * receive success or failure with the request code.
 */
package com.lorlemex.bikeassistant.other.http;

import android.content.Context;

import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.UserAgentUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;

/**
 * 请求结束后回掉
 */
public abstract class RequestCallback {
    private Context context;

    public RequestCallback(Context context) {
        this.context = context;
    }

    public RequestCallback(Context context, Object tag) {
        this.context = context;
        this.tag = tag;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Params getParams() {
        // Each call builds a new Params: User-Agent is the device agent plus AppVersion and the
        // version name, Authorization is the stored access token, and Accept-Language is fixed;
        // OkBuilder then adds Signature and the request token to it.
        Params mParams = new Params();
        String versionName = VersionUtil.getVersionName(context);
        //添加头信息 硬件+软件
        mParams.put("User-Agent", UserAgentUtil.getUserAgent(context) + " AppVersion/" + versionName);
        mParams.put("Authorization", SharedPreferenceUtil.getAccessToken(context));
        mParams.put("Accept-Language", "zh-CN,zh;q=0.8");
        return mParams;
    }

    public abstract void success(int requestCode, String responseStr);

    public abstract void failure(int requestCode, String msg);

    //Tag
    private Object tag;

    //请求的标签
    public Object getTag() {
        return tag;
    }

    /*************************************************************************/

    private SignatureEntity signatureEntity;

    public SignatureEntity getSignatureEntity() {
        return signatureEntity;
    }

    public void addSignatureToHead(SignatureEntity signatureEntity) {
        // Once set, OkBuilder.build computes a Signature header from this entity on every build,
        // including retries.
        this.signatureEntity = signatureEntity;
    }

    /*************************************************************************/

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        // RequestDelegate.enqueue sets this from the stored access token just before building, so
        // enqueued requests send the token as it was at enqueue time.
        this.requestToken = requestToken;
    }

    private String requestToken;
}
