/*
 * Wraps a single string value so the image attributes share one shape.
 */
package com.lorlemex.bikeassistant.util.oss;

/**
 * 图片信息中的实体类
 */
public class ValueInfo {

    public String value;
}
