/*
 * Holds four image attributes, each wrapped in a ValueInfo string holder.
 */
package com.lorlemex.bikeassistant.util.oss;

public class OssImageInfo{

    public ValueInfo FileSize;

    public ValueInfo Format;

    public ValueInfo ImageHeight;

    public ValueInfo ImageWidth;
}
