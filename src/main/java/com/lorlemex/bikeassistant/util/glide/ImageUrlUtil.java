/*
 * Maps an image URL to a size-specific variant by level: 1 is small, 2 medium, 3 large and 5
 * original. Only URLs that StringUtil.isOSSUrl accepts are rewritten, by MyOSSUtil.getOssUrl with
 * that level. All other input, including null and empty strings, is returned exactly as given, so
 * callers can pass local paths or plain web URLs safely through any size method.
 */
package com.lorlemex.bikeassistant.util.glide;

import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.StringUtil;
import com.lorlemex.bikeassistant.util.oss.MyOSSUtil;

/***
 * 图片URL处理
 *
 */
public class ImageUrlUtil {

    /***
     * 获取大图 URL
     *
     * @return
     */
    public static String getLargeUrl(String url) {
        return getUrl(url, 3);
    }


    /***
     * 获取中等分辨率图 URL
     *
     * @return
     */
    public static String getMediumUrl(String url) {
        return getUrl(url, 2);
    }


    /**
     * 获取低分辨率图URL
     */
    public static String getSmallUrl(String url) {
        return getUrl(url, 1);
    }

    /***
     * 获取原图
     *
     * @return
     */
    public static String getOriginalUrl(String url) {
        return getUrl(url, 5);
    }


    /**
     * 根据不同的分辨率获取不同分辨率的图片URL
     *
     * @param url
     * @return
     */
    public static String getUrl(String url, int imageSizeLevel) {
        String totalUrl = url;
        if (NullUtil.isNotNull(url)) {
            if (StringUtil.isOSSUrl(url)) {
                totalUrl = MyOSSUtil.getOssUrl(url, imageSizeLevel);
            }
        }
        return totalUrl;
    }


}
