/*
 * Wraps OkHttp for the app's HTTP calls: static get and post build a request with GetBuilder or
 * PostBuilder and hand it to RequestDelegate.enqueue, which checks the network flag, stores the
 * current access token on the RequestCallback and lets OkBuilder add headers before the call is
 * queued. OkHttp delivers results on its own threads, and doOnSuccess and doOnFailure move each
 * callback invocation onto the main-looper handler. Failures are routed by HTTP status, and a 401
 * can log the user out or refresh the token and queue the same request again. The singleton, the
 * static client and the static handler are shared by every request, and postSync offers a blocking
 * POST that returns the raw body.
 */
package com.lorlemex.bikeassistant.other.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.broadcast.NetworkConnectReceiver;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.BaseRequestFailureEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.other.http.mint.TokenEntity;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.view.LoginActivity;
import com.lorlemex.bikeassistant.view.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * OKHttp请求的封装
 */

public class OkHttpUtil {

    /**
     * Built once by getOkHttpClient; getClient returns it when set and otherwise a new default
     * client for that call, without the cookie and timeout settings below.
     */
    private static OkHttpClient httpClient;
    private static OkHttpUtil mInstance;
    /**
     * Static but assigned in the private constructor, so it exists only after getInstance has run;
     * getOk and postOk call getInstance before queuing, so it is set before any response arrives.
     */
    private static Handler handler;
    private RequestDelegate requestDelegate;

    private OkHttpUtil() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpClient getOkHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cookieJar(new CookieJar() {
                // Cookies are keyed by the full HttpUrl, so they go back only to a request for
                // exactly the same URL, path and query included; each response replaces the list
                // stored for its URL.
                private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    cookieStore.put(url, cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url);
                    // A URL with no saved cookies yields an empty list, never null.
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            });
            //设置超时时间
            builder.connectTimeout(60, TimeUnit.SECONDS);
            // With 60 s each for connect, read and write, an expired timeout reaches onFailure as
            // an IOException and so arrives in doOnFailure as code 1024.
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);

            httpClient = builder.build();
        }
        return httpClient;
    }

    //获取实例
    public static OkHttpUtil getInstance() {
        // Double-checked creation under the class lock; the constructor also creates the
        // main-thread handler.
        if (mInstance == null) {
            synchronized (OkHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 取消同一Tag请求
     *
     * @param tag 同一请求(或者同一页面的请求都可以设置一个相同的tag)
     */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Queued calls are checked first, then running ones; a call matches when its request tag,
        // set from RequestCallback.getTag in OkBuilder.build, equals the given tag. doOnFailure
        // drops any failure whose message is exactly "Canceled", so a cancelled call that fails
        // with that message reaches neither success nor failure.
        synchronized (OkHttpUtil.getInstance().getClient().dispatcher().getClass()) {
            for (Call call : OkHttpUtil.getInstance().getClient().dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : OkHttpUtil.getInstance().getClient().dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    //get请求
    public static void get(String url, RequestCallback callback, int requestCode) {
        getOk(url, callback, requestCode);
    }

    /*************************************************************************/

    /**
     * 异步post请求，不带参数
     */
    public static void post(String url, RequestCallback callback, int requestCode) {
        // Null params become an empty form body, because getRequestBody substitutes an empty
        // Params.
        postOk(url, null, callback, requestCode);
    }

    /**
     * 异步post请求，参数拼装方式
     */
    public static void post(String url, Params mParams, RequestCallback callback, int requestCode) {
        postOk(url, mParams, callback, requestCode);
    }

    /*************************************************************************/

    /**
     * 同步执行的post请求，带签名头
     *
     * @return 返回的数据，请求异常时为null
     */
    public static String postSync(String url, Params params, String signature) {
        // No RequestCallback is involved, so only the Signature header is set: there is no
        // User-Agent, Authorization or tag, and no network-flag check. The call blocks the calling
        // thread.
        PostBuilder mBuilder = PostBuilder.getBuilder().buildPost(url,
                params);

        mBuilder.addHeader("Signature", signature);

        return OkHttpUtil.getInstance().getRequestDelegate().excute(mBuilder);
    }

    /*************************************************************************/

    private static void getOk(String url, RequestCallback callback, int requestCode) {
        GetBuilder getBuilder = GetBuilder.getBuilder().buildGet(url);
        // As in postOk, the request is only queued here; the result comes back later through the
        // callback on the main thread.
        getInstance().getRequestDelegate().enqueue(callback, requestCode, getBuilder);
    }

    private static void postOk(String url, Params params, RequestCallback callback, int requestCode) {
        PostBuilder postBuilder = PostBuilder.getBuilder().buildPost(url, params);
        getInstance().getRequestDelegate().enqueue(callback, requestCode, postBuilder);
    }

    /*************************************************************************/

    public RequestDelegate getRequestDelegate() {
        if (requestDelegate == null) {
            // Created lazily without locking; as an inner class it reaches the static handler and
            // the client through this instance.
            requestDelegate = new RequestDelegate();
        }
        return requestDelegate;
    }

    public OkHttpClient getClient() {
        return (httpClient != null) ? httpClient : new OkHttpClient();
    }

    private class RequestDelegate {
        public void enqueue(final RequestCallback callback, final int requestCode, final OkBuilder builder) {
            // When NetworkConnectReceiver reports the connection as failed, failure gets "400" at
            // once on the calling thread, not through the handler, and no request is made.
            if (NetworkConnectReceiver.isConnectionFail) {
                //网络已断开
                callback.failure(requestCode, 400 + "");
            } else {  //网络正常
                //token
                String token = SharedPreferenceUtil.getAccessToken(callback.getContext());
                // The stored access token is read again on every enqueue, so a request queued
                // again after refreshToken carries the new token.
                callback.setRequestToken(token);

                // Building from the callback adds its headers and tag; a retry builds the same
                // builder again, and since header() replaces same-named headers, the retry carries
                // the fresh Authorization and a recomputed Signature.
                OkHttpUtil.getInstance().getClient().newCall(builder.build(callback)).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Runs on an OkHttp worker thread when no response was received, for
                        // example on a timeout; the request is reread only to build the log line.
                        String url = call.request().url().toString();
                        String method = call.request().method();
                        RequestBody requestBodyRequest = call.request().body();
                        String requestBodyString = "";
                        if (requestBodyRequest != null) {
                            Buffer buffer = new Buffer();
                            try {
                                requestBodyRequest.writeTo(buffer);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            requestBodyString = buffer.buffer().readUtf8();
                            requestBodyString = "--body:" + requestBodyString;
                        }

                        SLog.d("json数据", url + "{--" + method + "--" + 1001 + "--}" + "--{headers:" + "" + "," + "body-" + requestBodyString + "}");

                        // Transport failures always pass 1024 as the code, so doOnFailure takes
                        // its last branch and failure receives the exception message; a read
                        // timeout, for example, hands its IOException text to failure.
                        doOnFailure(callback, requestCode, 1024
                                , e.getMessage(), builder);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is read into a string here before
                        // success or failure is decided; that same string is logged and passed on.
                        String responseStr = response.body().string();

                        String url = response.request().url().toString();
                        String method = response.request().method();
                        int headcode = response.code();

                        if (response.isSuccessful()) {//200-299
                            SLog.d("json数据", url + "{--" + method + "--" + headcode + "--}" + "\n" + responseStr);
                            doOnSuccess(callback, requestCode, responseStr);
                        } else {

                            //获取请求的RequestBody 参数
                            RequestBody requestBodyRequest = response.request().body();
                            String requestBodyString = "";
                            if (requestBodyRequest != null) {
                                Buffer buffer = new Buffer();
                                requestBodyRequest.writeTo(buffer);
                                requestBodyString = buffer.buffer().readUtf8();
                                requestBodyString = "--body:" + requestBodyString;
                            }

                            SLog.d("json数据", url + "{--" + method + "--" + headcode + "--}" + responseStr + "--{headers:" + "" + "," + "body-" + requestBodyString + "}");
                            // The status code becomes errorNo and the response text becomes
                            // errorMsg; for example, a 401 with a JSON body reaches the
                            // token-handling branch with that JSON.
                            doOnFailure(callback, requestCode, headcode,
                                    responseStr, builder);
                        }
                    }
                });
            }
        }

        public String excute(Request.Builder builder) {
            // Synchronous: both branches read the body, so the caller gets the server text
            // whatever the status, and null only when execute or string throws an IOException.
            String responseStr = null;
            try {
                Response response = OkHttpUtil.getInstance().getClient().newCall(builder.build()).execute();
                if (response.isSuccessful()) {
                    responseStr = response.body().string();
                } else {
                    //请求失败时同样返回响应内容
                    responseStr = response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        private void doOnSuccess(final RequestCallback callback,
                                 final int requestCode, final String responseStr) {
            // A callback without a Context is dropped silently, and nothing is delivered to it.
            if ((callback == null) || (callback.getContext() == null)) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // success runs on the main thread; an exception it throws, such as a parse
                        // error, is caught and logged, and failure is not called in that case.
                        callback.success(requestCode, responseStr);
                    } catch (Exception e) {//解析错误等
                        e.printStackTrace();
                        if (callback.getContext() != null)
                            SLog.e("json数据", "OkHttp-573：" + callback.getContext().getString(R.string.error_parse));
                        SLog.i(
                                "message:" + e.getMessage()
                                        + "\ncause:" + e.getCause()
                                        + "\nlocalizedMessage:" + e.getLocalizedMessage());
                    }
                }
            });
        }

        /**
         * 错误的回掉
         *
         * @param callback
         * @param requestCode
         * @param errorNo:HTTP状态码，请求异常时为1024
         * @param errorMsg:返回的内容或异常信息
         * @param builder
         */
        private void doOnFailure(final RequestCallback callback,
                                 final int requestCode,
                                 final int errorNo,
                                 final String errorMsg,//返回异常的信息
                                 final OkBuilder builder) {
            try {
                // Nothing is delivered when the callback or its Context is null or when the
                // message is "Canceled"; on the token-refresh path the retried request delivers
                // the outcome instead.
                if ((callback == null) || (callback.getContext() == null)) {
                    return;
                }

                if (!"Canceled".equals(errorMsg)) { //主动取消的请求不做处理

                    if (errorNo == 400) { //错误的请求
                        try {
                            // The first branch is taken when parsing gives null, an empty message,
                            // a status other than -1 or the message "-1", so the else branch only
                            // sees status -1, where its check holds and failure receives "400".
                            // Example: an entity with status -1 and message "X" toasts "X" and
                            // calls failure with "400", while status 0 passes the body through.
                            final BaseRequestFailureEntity failureEntity =
                                    GsonUtil.from(errorMsg, BaseRequestFailureEntity.class);
                            /*处理信息*/
                            if ((failureEntity == null)
                                    || !NullUtil.isNotNull(failureEntity.message)
                                    || (failureEntity.status != -1)
                                    || failureEntity.message.equals("-1")) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Code and body are toasted only when Url.isDebug is set;
                                        // failure always receives the body here.
                                        if (Url.isDebug) {
                                            SToast.showShort(callback.getContext(), errorNo + "--" + errorMsg);
                                        }
                                        callback.failure(requestCode, errorMsg);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SToast.showShort(callback.getContext(), failureEntity.message);
                                        if (failureEntity.status == -1) {
                                            callback.failure(requestCode, 400 + "");
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If parsing or routing throws, failure still receives the raw body.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Url.isDebug) {
                                        SToast.showShort(callback.getContext(), errorNo + "--" + e.getMessage());
                                    }
                                    callback.failure(requestCode, errorMsg);
                                }
                            });
                        }
                    } else if (errorNo == 500) {//服务器错误
                        // A 500 passes the body straight to failure, with a toast only when
                        // Url.isDebug is set.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Url.isDebug) {
                                    SToast.showShort(callback.getContext(), errorNo + "--" + errorMsg);
                                }
                                callback.failure(requestCode, errorMsg);
                            }
                        });
                    } else if (errorNo == 401) {//权限错误

                        // 401 bodies are parsed as SingleResult and routed on Status. If parsing
                        // yields null, failure receives the raw body.
                        final SingleResult errorEntity =
                                GsonUtil.from(errorMsg, SingleResult.class);
                        if (errorEntity != null) {

                            // In this switch, failure is posted to the main handler like the
                            // toasts.
                            switch (errorEntity.Status) {//解析状态条件
                                case -100009:
                                    // -100009 ends the session: the user is logged out and sent to
                                    // the login screen, the server Message is toasted, and failure
                                    // gets the marker "token lose" instead of the body.
                                    reLogin(callback);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SToast.showShort(callback.getContext(), errorEntity.Message);
                                        }
                                    });
                                    postFailure(callback, requestCode, "token lose");//返回特殊的标志，不做任何操作
                                    break;
                                case -100010:
                                    // refreshToken runs synchronously on this OkHttp thread; on
                                    // success the same callback and builder are queued again and
                                    // failure is not called for this attempt. Any exception during
                                    // the refresh falls to the outer catch, which posts failure
                                    // with the body.
                                    if (refreshToken(callback.getContext())) {//刷新token成功，继续请求
                                        OkHttpUtil.getInstance().getRequestDelegate().enqueue(callback, requestCode, builder);
                                    } else {
                                        /**
                                         * 重新登陆
                                         */
                                        reLogin(callback);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SToast.showShort(callback.getContext(), errorEntity.Message);
                                            }
                                        });
                                        // A failed refresh ends like -100009 but passes the raw
                                        // body to failure.
                                        postFailure(callback, requestCode, errorMsg);//刷新token失败，重新登陆
                                    }
                                    break;
                                case -100028://需要实名信息
                                    // -100028 passes the body to failure and opens the full-screen
                                    // dialog with the key "noRealName".
                                    postFailure(callback, requestCode, errorMsg);
                                    DialogUtil.skipFullDialog(callback.getContext(), "noRealName");
                                    break;
                                default:
                                    // Any other Status toasts the server Message and passes the
                                    // raw body to failure.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SToast.showShort(callback.getContext(), errorEntity.Message);
                                        }
                                    });
                                    postFailure(callback, requestCode, errorMsg);//其他错误
                                    break;
                            }
                        } else {
                            postFailure(callback, requestCode, errorMsg);
                        }
                    } else { //其他错误

                        // Any other code, including 1024 for transport failures and other 4xx or
                        // 5xx statuses, passes errorMsg to failure.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Url.isDebug) {
                                    SToast.showShort(callback.getContext(), errorNo + "--" + errorMsg);
                                }
                                callback.failure(requestCode, errorMsg);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Errors inside this handler are logged, and failure still receives the body.
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SLog.e("json数据", "OkHttp-696：" + e.toString());
                    }
                });
                postFailure(callback, requestCode, errorMsg);
            }
        }

        private void postFailure(final RequestCallback callback, final int requestCode, final String errorMsg) {
            // Callers have already checked the callback and its Context, so neither is checked
            // here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.failure(requestCode, errorMsg);
                }
            });
        }
    }

    /****************************************************************************/

    /**
     * 重新签入
     */
    private void reLogin(RequestCallback callback) {
        // Clears the user session, removes MainActivity from the activity stack and opens
        // LoginActivity with the callback's Context.
        UserUtil.logout(callback.getContext());
        /**************************************************/
        ActivityStack.getInstanse().popActivity(MainActivity.class);
        ActivityUtil.startActivity(callback.getContext(), LoginActivity.class);
    }

    /**
     * Success needs a non-empty reply that parses with Status >= 0; then the new access token,
     * refresh token and expiry are saved and true is returned. Example: Status 0 saves and returns
     * true, while Status -1 or an empty reply returns false, which sends the caller to reLogin.
     */
    private boolean refreshToken(Context context) {

        // The stored refresh token is sent, and the reply JSON is returned directly, so the
        // refresh is finished before the request is queued again.
        String refreshResultJson = SFactory.getAccountService()
                .RefreshUserAccessToken(SharedPreferenceUtil.getRefreshToken(context));
        SLog.e("json数据", "刷新token：" + (NullUtil.isNotNull(refreshResultJson) ? "已返回" : "无返回"));
        if(NullUtil.isNotNull(refreshResultJson)){
            SingleResult<TokenEntity> baseRequestEntity =
                    GsonUtil.from(refreshResultJson,
                            new TypeToken<SingleResult<TokenEntity>>() {
                            });
            if ((baseRequestEntity != null) && (baseRequestEntity.Status >= 0)) {
                TokenEntity AccessTokenEntity = baseRequestEntity.Data;
                SharedPreferenceUtil.saveTokenInfo(context,
                        AccessTokenEntity.AccessToken,
                        AccessTokenEntity.RefreshToken,
                        AccessTokenEntity.ExpiresIn);
                return true;
            }
        }
        return false;
    }
}
