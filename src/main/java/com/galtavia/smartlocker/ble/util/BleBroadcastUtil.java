/*
 * Walks a raw BLE advertisement as length-type-value records and keeps only manufacturer-specific
 * (type 0xFF) payloads in a ParsedAd.
 */
package com.galtavia.smartlocker.ble.util;

import android.util.SparseArray;

import com.galtavia.smartlocker.ble.entity.ParsedAd;

/**
 * 解析Ble广播的工具类
 */
public class BleBroadcastUtil {

    /**
     * Returns null only for null input; otherwise the returned object's manufacturer stays null
     * unless a 0xFF record was seen.
     */
    public static ParsedAd parseFromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        ParsedAd parsedData = new ParsedAd();
        int currentPos = 0;
        SparseArray<byte[]> manufacturer = new SparseArray<byte[]>();
        try {
            while (currentPos < data.length) {
                // length is unsigned int.
                int length = data[currentPos++] & 0xFF;
                // A zero length ends parsing early, leaving any remaining bytes unread.
                if (length == 0) {
                    break;
                }
                // length includes the length of the field type byte.
                length--;
                // fieldtype is unsigned int.
                int fieldType = data[currentPos++] & 0xFF;
                switch (fieldType) {
                    case 0xff:
                        // The first two payload bytes are skipped and the rest is stored under the
                        // fixed key 65535, so a later 0xFF record replaces an earlier one; e.g.
                        // the record 05 FF 01 02 03 04 stores {03 04}.
                        manufacturer
                                .put(65535, extractBytes(data, currentPos + 2, length - 2));
                        parsedData.manufacturer = manufacturer;
                        break;
                }
                currentPos += length;
            }

            return parsedData;
        } catch (Exception e) {
            e.printStackTrace();
            return parsedData;
        }
    }

    private static byte[] extractBytes(byte[] scanRecord, int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }


}
