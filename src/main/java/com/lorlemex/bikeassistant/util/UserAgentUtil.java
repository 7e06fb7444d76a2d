/*
 * Builds a User-Agent header value from the WebView default or the http.agent system property. It
 * escapes characters that header values cannot carry.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * User-Agent 工具类（硬件+软件信息）
 */
public class UserAgentUtil {

    /**
     * 获取系统默认的 User-Agent，非 ASCII 可见字符转成 \\uXXXX，保证能作为请求头发送
     */
    public static String getUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // 没有 WebView 时用系统 http.agent
            userAgent = System.getProperty("http.agent");
        }
        // Either source can yield null, which becomes an empty string.
        if (userAgent == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < userAgent.length(); i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
