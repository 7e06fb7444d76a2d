/*
 * Holds manufacturer payloads extracted by BleBroadcastUtil.parseFromBytes; null when absent.
 */
package com.galtavia.smartlocker.ble.entity;

import android.util.SparseArray;

/**
 * Ble广播数据格式化类
 */

public class ParsedAd {
    public SparseArray<byte[]> manufacturer;
}
