/*
 * Converts numeric codes into user-facing values: scan-start result codes into Chinese status
 * messages, and command bytes reported by the device into callback numbers.
 */
package com.galtavia.smartlocker.ble.util;

import java.text.DecimalFormat;

/**
 * 一些字符串服务类
 */
public class StringUtils {

    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Any code not listed falls back to the scan-start failure message, the same text as -1, so
     * the result is never null.
     */
    public static String parseScanCode(int errorCode) {
        String message = null;
        switch (errorCode) {
            case -1:
                message = "开启扫描失败";
                break;
            case -2:
                message = "重启扫描";
                break;
            case 1:
                message = "扫描已经开启";
                break;
            case 2:
                message = "应用注册蓝牙异常";
                break;
            case 3:
                message = "蓝牙内部异常";
                break;
            case 4:
                message = "蓝牙功能不支持";
                break;
            default:
                message = "开启扫描失败";
        }
        return message;
    }

    /**
     * 将设备返回的指令码转换为回调状态，未知指令返回-1
     */
    public static int getBleCallbackInfo(byte backCmd) {
        int backCmdContent = -1;
        // Codes 1 to 9 map to themselves; 16 (0x10) maps to 10, and -93, which is 0xA3 read as a
        // signed byte and the code CmdUtil.reliveA3 sends, maps to 11.
        switch (backCmd) {
            case 1:
                backCmdContent = 1;
                break;
            case 2:
                backCmdContent = 2;
                break;
            case 3:
                backCmdContent = 3;
                break;
            case 4:
                backCmdContent = 4;
                break;
            case 5:
                backCmdContent = 5;
                break;
            case 6:
                backCmdContent = 6;
                break;
            case 7:
                backCmdContent = 7;
                break;
            case 8:
                backCmdContent = 8;
                break;
            case 9:
                backCmdContent = 9;
                break;
            case 16:
                backCmdContent = 10;
                break;
            case -93:
                backCmdContent = 11;
                break;
        }
        return backCmdContent;
    }
}
