/*
 * Process-wide static connection state; CmdUtil reads address to derive each command's key.
 */
package com.galtavia.smartlocker.ble.util;

public class BleConfig {
    public static boolean isConnected = false;
    public static String address = "";
    public static int lastBackCmd = -1; //最后一条指令
}
