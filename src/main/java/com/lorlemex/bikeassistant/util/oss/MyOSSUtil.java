/*
 * Uploads a local image to an OSS bucket with temporary STS credentials, and builds URLs for
 * stored images. uploadImgToOSS names the object from the user number, a target code, the current
 * time and an index. It then takes the shared client from getInstance and reports either the
 * public URL or null through an SCallBack. The client and the token it was built with live in two
 * static fields, so every upload reuses one client until a different token arrives. The other
 * helpers add image-processing query parameters to a URL or test whether a URL points at the OSS
 * host.
 */
package com.lorlemex.bikeassistant.util.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.util.SLog;

public class MyOSSUtil {

    /**
     * Client shared by every upload; it is replaced together with instanceToken.
     */
    private static OSS instance;
    /**
     * Token the cached client was built with, compared with each incoming entity to decide whether
     * to rebuild.
     */
    private static String instanceToken;

    /**
     * Built on the first call and again whenever an entity brings another temporary token (new
     * keys and endpoint come with it). Calls with the same entity share the client. The check is
     * not synchronized.
     */
    private static OSS getInstance(Context context, OssCredentialsEntity entity){
        if(instance == null || !entity.SecurityToken.equals(instanceToken)) {
            instanceToken = entity.SecurityToken;
            String AK = entity.AccessKeyId;//获取oss请求账号AK
            String SK = entity.AccessKeySecret;//密钥SK
            String STSTOKEN = entity.SecurityToken;//临时Token
            // EndPoint is used as a bare host; the https scheme is added here and again in
            // onSuccess when the public URL is built.
            String endpoint = "https://" + entity.EndPoint;
            //鉴权模式（使用STS鉴权模式）
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AK, SK, STSTOKEN);

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒s
            conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求书，默认5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次

            OSSLog.enableLog();

            // The application context is passed so that the static client does not keep the
            // calling Activity alive.
            instance =  new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);
        }

        return instance;
    }

    /**
     * 上传图片到oss服务器
     * @param context 用来调用初始化OSS时
     * @param uploadFilePath 手机端选择图片路径
     * @param targetCode 类型，用来区分上传到oss服务器的地址路径（头像、文章等）
     * @param index 标志，用来区分上传到oss服务器的地址路径（相同上传图片的先后顺序）
     * @param callBack 上传成功后服务器返回的地址
     */
    public static void uploadImgToOSS(final Context context, String uploadFilePath,
                                      final OssCredentialsEntity entity,
                                      int targetCode, int index, final SCallBack<String> callBack){

        // 上传到哪个bucket
        String bucket = entity.BucketName;
        // 传到bucket后以何种图片名称存储
        String imgName = getImgPath(context, targetCode, index);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, imgName, uploadFilePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

        OSS oss = getInstance(context, entity);
        // asyncPutObject returns at once, so the result reaches callBack later through one of the
        // two callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功返回的path
                String path = "https://"+request.getBucketName()+"."+entity.EndPoint+"/"+request.getObjectKey();
                SLog.e("MyOSSUtil", "上传成功--- " +  path);
                callBack.onCallBack(path);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    SLog.e("MyOSSUtil", "clientExcepion：" + clientExcepion.getMessage());
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    SLog.e("MyOSSUtil", "ErrorCode：" + serviceException.getErrorCode());
                    SLog.e("MyOSSUtil", "RequestId：" + serviceException.getRequestId());
                    SLog.e("MyOSSUtil", "HostId：" + serviceException.getHostId());
                    SLog.e("MyOSSUtil", "RawMessage：" + serviceException.getRawMessage());
                }
                // Whatever the cause, callBack receives null, which is how callers tell a failure
                // from a URL.
                callBack.onCallBack(null);
            }
        });
    }


    /**
     * 根据原始地址和压缩标记，得到图片在oss中的处理地址
     * @param oldUrl 原始地址
     * @param imageSizeLevel 压缩标记
     * @return 带处理参数的图片地址
     */
    public static String getOssUrl(String oldUrl, int imageSizeLevel){
        String totalUrl;
        // Levels 1 to 3 ask for a server-side resize to a width of 200, 400 or 600. Level 4 adds a
        // suffix instead of a query. Level 5 and any other value return oldUrl unchanged: a.jpg at
        // level 2 becomes a.jpg?x-oss-process=image/resize,w_400.
        switch (imageSizeLevel){
            case 1:
                totalUrl = oldUrl + "?x-oss-process=image/resize,w_200";
                break;
            case 2:
                totalUrl = oldUrl + "?x-oss-process=image/resize,w_400";
                break;
            case 3:
                totalUrl = oldUrl + "?x-oss-process=image/resize,w_600";
                break;
            case 4:
                totalUrl = oldUrl + "-watermark";
                break;
            case 5:
                totalUrl = oldUrl;
                break;
            default:
                totalUrl = oldUrl;
                break;
        }
        return totalUrl;
    }

    public static void getImageInfo(String imgUrl, RequestCallback callback, int code){
        // Same query style, asking the server for image information rather than the image; code
        // tags the reply so one callback can serve several requests.
        OkHttpUtil.get(imgUrl + "?x-oss-process=image/info", callback, code);
    }

    /**
     * @param context 用来调用初始化方法
     * @param targetCode 图片用途（用户头像、文章封面等）
     * @param index 索引（解决名称重复问题）
     * @return oss目标地址
     */
    private static String getImgPath(Context context, int targetCode, int index){
        // Parts are joined as text, so the millis and the index are concatenated, not added:
        // millis 1234 and index 5 give 12345 after user/targetCode/.
        return UserUtil.getUserNumber(context) + "/" + targetCode + "/" + System.currentTimeMillis() + index;
    }

    public static boolean isOSSUrl(String url){
        // Null or empty gives false; otherwise it is a plain substring test for the OSS host
        // domain anywhere in the string.
        if(!TextUtils.isEmpty(url)){
            return url.contains("aliyuncs.com");
        }
        return false;
    }

}
