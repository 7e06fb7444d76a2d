/*
 * Checks incoming device packets against the 20-byte frame layout CmdUtil builds, and reads single
 * fields from them.
 */
package com.galtavia.smartlocker.ble.util;

/**
 * 检验工具类
 */
public class VerifyUtil {

    /**
     * 判断数组是否为空
     *
     * @param msg 字节数据
     * @return 是否为空
     */
    public static boolean isEmpty(byte[] msg) {
        return msg == null || msg.length == 0;
    }

    /**
     * 验证包是否合法
     *
     * @param msg 放入的数据包
     * @return 是否合法
     */
    public static boolean verifyPkg(byte[] msg) {
        if (msg != null && msg.length == 20) {
            // Both end markers must match before Decoder.checkCode runs over the slice byteCut
            // takes from index 1 with 17; the result is compared to the byte before the trailing
            // 0x55, and any mismatch falls through to false.
            if (msg[0] == (byte) 0xaa & msg[msg.length - 1] == 0x55) {
                byte[] msgData = Decoder.byteCut(msg, 1, 17);
                if (msgData == null) {
                    return false;
                }
                byte checkSum = Decoder.checkCode(msgData);
                if (checkSum == msg[msg.length - 2]) {
                    LogUtil.E("异或", "异或数组：" + Decoder.byte2HexStrWithSpace(msg));
                    LogUtil.E("异或", "异或值：" + Decoder.byte2HexStr(checkSum));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 验证包指令
     *
     * @param msg 字节数组
     * @return byte类型的CMD
     */
    public static byte verfiyCmd(byte[] msg) {
        // No length check: arrays shorter than seven bytes throw ArrayIndexOutOfBoundsException.
        return msg[6];
    }
}
