/*
 * Plain data holder pairing a store's display name with a mipmap id for its picture. It has no
 * behaviour of its own.
 */
package com.lorlemex.bikeassistant.view.store.entity;

/**
 * 线上店铺：名称和本地店铺图（mipmap）
 */
public class StoreOLEntity {

    public String name;
    /**
     * 店铺图的 mipmap id
     */
    public int resId;

    /**
     * imgUrl is not kept: the store pictures are bundled, so callers pass "" and the image comes
     * from resId.
     */
    public StoreOLEntity(String name, String imgUrl, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
