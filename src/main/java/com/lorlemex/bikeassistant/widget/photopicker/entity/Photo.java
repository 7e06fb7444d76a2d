/*
 * Holds one image's file path as read from the MediaStore DATA column.
 */
package com.lorlemex.bikeassistant.widget.photopicker.entity;

/**
 * 图片选择器里的一张图片：MediaStore 中的本地文件路径
 */
public class Photo {

    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
