/*
 * Describes one image by URL, dimensions, size and MIME type, all kept as strings, and orders
 * instances by ascending index.
 */
package com.lorlemex.bikeassistant.util.oss;

import android.support.annotation.NonNull;

public class PublicImgEntity implements Comparable<PublicImgEntity>{

    public String Url;

    /**高度*/
    public String Height;

    /**宽度*/
    public String Width;

    /**大小*/
    public String Size;
    /**类型*/
    public String MimeType;

    public int index;

    @Override
    public int compareTo(@NonNull PublicImgEntity o) {
        return this.index - o.index;
    }

}
