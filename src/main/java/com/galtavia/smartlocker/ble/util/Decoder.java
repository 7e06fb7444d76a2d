/*
 * Converts between bytes and the forms a framed device message needs: hex text for logs or
 * parsing, concatenation, an XOR check code, big-endian integer encoding and bounds-checked
 * slicing. Every method is static and keeps no state, and all hex output goes through appendHex.
 */
package com.galtavia.smartlocker.ble.util;

/**
 * 字节处理工具类
 */
public class Decoder {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串，字节之间用空格分隔，如 "AA 03 55"（用于日志）
     */
    public static String byte2HexStrWithSpace(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            // A space goes before every byte but the first, so {0xAA, 0x03, 0x55} gives "AA 03 55"
            // with no trailing space.
            if (i > 0) {
                sb.append(' ');
            }
            appendHex(sb, bytes[i]);
        }
        return sb.toString();
    }

    /**
     * 字节数组转十六进制字符串（大写，无分隔符），如 {0x1F, 0xA5} → "1FA5"，
     * 可直接交给 Integer.parseInt(str, 16)
     */
    public static String byte2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            appendHex(sb, b);
        }
        return sb.toString();
    }

    /**
     * 单个字节转两位十六进制字符串，如 0x0A → "0A"
     */
    public static String byte2HexStr(byte b) {
        return appendHex(new StringBuilder(2), b).toString();
    }

    /**
     * 合并两个字节数组：a 在前，b 在后
     */
    public static byte[] byteMerger(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * 校验码：所有字节依次异或
     */
    public static byte checkCode(byte[] bytes) {
        // Starting from 0 means an empty array gives 0; {0xAA, 0x03} gives 0xAA ^ 0x03 = 0xA9.
        byte code = 0;
        for (byte b : bytes) {
            code ^= b;
        }
        return code;
    }

    /**
     * int 转 len 个字节（高位在前），如 intToBytes(8101, 2) → {0x1F, 0xA5}，intToBytes(1, 1) → {0x01}
     */
    public static byte[] intToBytes(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Byte i from the right takes bits 8i to 8i+7, so 8101 = 0x1FA5 fills bytes[1] = 0xA5,
            // then bytes[0] = 0x1F; with len 1 only 0xA5 is kept.
            bytes[len - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * 截取 src 从 start 开始的 len 个字节；范围越界时返回 null
     */
    public static byte[] byteCut(byte[] src, int start, int len) {
        // On a 3-byte src, start 1 len 2 gives bytes 1 and 2, and start 2 len 2 gives null; a len
        // of 0 inside range yields an empty array.
        if (src == null || start < 0 || len < 0 || start + len > src.length) {
            return null;
        }
        byte[] result = new byte[len];
        System.arraycopy(src, start, result, 0, len);
        return result;
    }

    private static StringBuilder appendHex(StringBuilder sb, byte b) {
        // The mask after the shift drops the sign bits of a negative byte: 0xA5 is -91, -91 >> 4
        // is -6, and -6 & 0x0F is 10, giving "A5".
        return sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
    }
}
