/*
 * Derives the 6-byte per-device key used in command frames by hex-decoding the device MAC and a
 * fixed hex secret and XORing them byte by byte.
 */
package com.galtavia.smartlocker.ble.util;

/**
 * 加密解密工具类
 */
public class SecretUtil {
    /**
     * 加密解密
     */
    public static byte[] getSecretStr(String deviceMac) {
        //去除冒号之后的
        String onlymac = deviceMac.replace(":", "");
        //秘钥
        String secret = "REPLACE_WITH_SECRET_KEY_HEX";
        byte[] macByte = hexStringToBytes(onlymac);
        byte[] secretByte = hexStringToBytes(secret);
        byte[] returnByte = new byte[6];
        for (int i = 0; i < returnByte.length; i++) {
            // Both arrays need six bytes; AA:BB:CC:DD:EE:FF becomes 12 hex digits and six bytes,
            // while an empty MAC yields null and throws.
            returnByte[i] = (byte) (macByte[i] ^ secretByte[i]);
        }
        return returnByte;
    }


    // 将16进制字符串转换成字节数组
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Uppercasing lets lowercase digits match the lookup string; "3f" gives 0x3F, and an odd
        // trailing character is ignored.
        hexString = hexString.toUpperCase();
        int len = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
