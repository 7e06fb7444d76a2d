/*
 * Holds the temporary STS keys and token, the endpoint host and the bucket name that MyOSSUtil
 * needs for one upload.
 */
package com.lorlemex.bikeassistant.util.oss;

/**
 * 安全授权凭证类（oss）
 */
public class OssCredentialsEntity {

    /**Id*/
    public String AccessKeyId;

    /**秘钥*/
    public String AccessKeySecret;

    /**安全令牌*/
    public String SecurityToken;

    /**节点*/
    public String EndPoint;

    public String BucketName;

}
