/*
 * Builds a timestamped HMAC-SHA256 authorization value for an HTTP request, and separately turns a
 * parameter map into a sorted, percent-encoded query string. getSignature hashes twice: first it
 * derives a per-timestamp key from the app secret, then it signs a newline-joined description of
 * the request with that key and hex-encodes the result. The two public methods share no state. The
 * private HMAC and hex helpers are used only by getSignature.
 */
package com.lorlemex.bikeassistant.other.http.mint;

import android.support.v4.util.ArrayMap;

import com.lorlemex.bikeassistant.base.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {

    /**
     * 生成签名
     */
    public static String getSignature(String host,String path, String method, String queryString) {
        // Milliseconds since the epoch. The same string is both the key-derivation input and the
        // Timespan value in the returned header, so the two always match within one call.
        String Timespan = String.valueOf(System.currentTimeMillis());
        String canonical_headers = "Timespan:" + Timespan + "\n";
        String signing_algorithm = "HMAC-SHA256";
        // Joins six fields with newlines, and the last one already ends in a newline. For example,
        // GET on path /a with query x=1 gives HMAC-SHA256, GET, host, /a, x=1 and Timespan:<ms> on
        // separate lines, followed by a trailing newline.
        String complete_string_to_sign = signing_algorithm + "\n" + method + "\n" + host + "\n" + path + "\n" + queryString + "\n" + canonical_headers;
        byte[] secretBytes = new byte[0];
        try {
            secretBytes = Url.app_secret.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 先以时间戳派生签名密钥，再对待签名串计算 HMAC，结果转为十六进制字符串
        byte[] signingKey = HMAC256(Timespan, secretBytes);
        String signatureData = byte2HexStr(HMAC256(complete_string_to_sign, signingKey));
        // The result has the form HMAC-SHA256 Credential=<app id>, Timespan=<ms>, Signature=<64
        // hex characters>, since SHA-256 yields 32 bytes.
        return signing_algorithm + " Credential=" + Url.app_id + ", Timespan=" + Timespan + ", Signature=" + signatureData;
    }
/*-----------------------------序列化参数----------------------------------*/
    /**
     * 排序序列化参数
     */
    public static String serializeData(ArrayMap<String, String> params_map) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> params_list = new ArrayList<>();
        params_list.addAll(params_map.keySet());
        // Keys are ordered ignoring case, so A and b sort as A, b rather than by raw character
        // code. Keys differing only in case keep their map iteration order because
        // Collections.sort is stable.
        Collections.sort(params_list, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < params_list.size(); i++) {
            String param_name = params_list.get(i);
            String param_value = null;
            try {
                // Only values are URL-encoded. Names are appended as given.
                param_value = URLEncoder.encode(params_map.get(param_name), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Leaves out the separator after the last pair, so no trailing ampersand appears. An
            // empty map yields an empty string.
            if (i == params_list.size() - 1) {
                sb.append(param_name).append("=").append(param_value);
            } else {
                sb.append(param_name).append("=").append(param_value).append("&");
            }
        }
        // URLEncoder turns spaces into plus signs, and this replaces them with %20. For example,
        // {b: x y, A: 1} becomes A=1&b=x+y and then A=1&b=x%20y. Literal plus signs in values were
        // already encoded as %2B and are not touched.
        String curlFormatString = sb.toString().replaceAll("\\+", "%20");
        return curlFormatString;
    }

/*----------------------------HMAC-SHA256----------------------------*/
    /**
     * 计算 HMAC-SHA256
     */
    private static byte[] HMAC256(String data, byte[] key) {
        byte[] rawHmac = null;
        try {
            // The key bytes are used directly as the HMAC key. The same method serves both the key
            // derivation and the final signature.
            SecretKey signingKey = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = null;
            mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] rawdata = data.getBytes("UTF-8");
            rawHmac = mac.doFinal(rawdata);
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return rawHmac;
    }
/*-------------------------------十六进制转换-------------------------------*/
    /**
     * 二进制数组->十六进制字符串
     */
    private static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        for (byte aB : b) {
            sb.append(byte2HexStr(aB));
        }
        return sb.toString().trim();
    }

    /**
     * 单个字节->两位十六进制字符串
     */
    private static String byte2HexStr(byte b) {
        // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes ff instead of a
        // sign-extended ffffffff.
        String stmp = (Integer.toHexString(b & 0XFF));
        // Pads single-digit values so every byte takes exactly two characters, e.g. 10 becomes 0a.
        if (stmp.length() == 1) {
            stmp = "0" + stmp;
        }
        return stmp;
    }
/*----------------------------------------------------------------*/
}
