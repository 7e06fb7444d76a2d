/*
 * Holds an access token, its refresh token and an expiry value.
 */
package com.lorlemex.bikeassistant.other.http.mint;

public class TokenEntity {
    public String AccessToken,//令牌
            RefreshToken;//当AccessToken过期时可由RefreshToken刷新获取
    public int ExpiresIn;//令牌的过期时间
}
