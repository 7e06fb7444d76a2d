/*
 * Builds the 20-byte command frames sent to the device: each public method picks a command code
 * and optional data, and assemebleData wraps them with a key derived from BleConfig.address, zero
 * padding, a checksum and fixed end markers. BleConfig.address must hold the device MAC before any
 * call, because SecretUtil hex-decodes it.
 */
package com.galtavia.smartlocker.ble.util;

/**
 * 系统指令工具类
 */
public class CmdUtil {
    /**
     * 组装蓝牙指令
     *
     * @param cmd  指令类型
     * @param data 指令所携带的数据
     * @return 处理后的数据
     */
    private static byte[] assemebleData(byte cmd, byte[] data) {
        //头
        byte[] head = new byte[1];
        head[0] = (byte) 0xaa;
        byte[] msgSeg = new byte[]{cmd};
        byte[] secretKey = getSecretKey(BleConfig.address);

        //数据不足10字节时用0补齐
        int dataLen = 0;
        if (data != null && data.length != 0) {
            dataLen = data.length;
        }
        // Data longer than 10 bytes makes this size negative and throws
        // NegativeArraySizeException; e.g. 1 data byte gets 9 padding zeros.
        byte[] other = new byte[10 - dataLen];
        for (int i = 0; i < other.length; i++) {
            other[i] = 0;
        }

        byte[] cmdAndKey = Decoder.byteMerger(msgSeg, secretKey);
        byte[] main;
        if (data == null || data.length == 0) {
            main = Decoder.byteMerger(cmdAndKey, other);
        } else {
            main = Decoder.byteMerger(cmdAndKey, Decoder.byteMerger(data, other));
        }
        // The checksum covers cmd, the 6-byte key and the 10 data bytes (17 bytes), the same span
        // VerifyUtil.verifyPkg rechecks on received packets.
        byte checkSum = Decoder.checkCode(main);
        byte[] tail = new byte[2];
        tail[0] = checkSum;
        tail[1] = (byte) 0x55;

        byte[] newBytes = Decoder.byteMerger(head, main);
        newBytes = Decoder.byteMerger(newBytes, tail);
        return newBytes;
    }

    ////获取秘钥
    private static byte[] getSecretKey(String mac) {
        return SecretUtil.getSecretStr(mac);
    }

    //数据格式  aa + cmd + secretKey(6) + data(10) + checksum(cmd至data共17个字节的校验值) + 55

    public static byte[] calibrationDevice(int num) {
        // The calibration value goes through Decoder.intToBytes with length 1 and becomes the data
        // field.
        byte[] data = Decoder.intToBytes(num, 1);
        byte cmdCode = 0;

        return assemebleData(cmdCode, data);
    }

    public static byte[] restartDevice() {
        byte cmdCode = 1;
        return assemebleData(cmdCode, null);
    }

    public static byte[] relieveToppleWarning() {
        byte cmdCode = 2;
        return assemebleData(cmdCode, null);
    }

    public static byte[] diviceDiscern() {
        byte cmdCode = 3;
        return assemebleData(cmdCode, null);
    }

    public static byte[] reliveA3() {
        byte cmdCode = (byte) 0xa3;
        return assemebleData(cmdCode, null);
    }


}
