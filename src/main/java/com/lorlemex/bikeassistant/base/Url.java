/*
 * Keeps server, signing and contact settings as mutable statics, read from system properties once
 * when the class loads.
 */
package com.lorlemex.bikeassistant.base;

/**
 * 服务器地址与签名配置。
 * The server address points at this machine; a run overrides it with the system properties
 * bikeassistant.server (scheme://host:port) and bikeassistant.host (the host inside the signed text).
 */
public class Url {
    /**
     * WebUrl builds its page addresses from this value when WebUrl itself loads, so assigning IP
     * afterwards does not change them.
     */
    public static String IP = System.getProperty("bikeassistant.server", "http://127.0.0.1:18080");

    public static String HOST = System.getProperty("bikeassistant.host", "127.0.0.1");

    public static String app_id = System.getProperty("bikeassistant.app_id", "bikeassistant-app");

    public static String app_secret = System.getProperty("bikeassistant.app_secret", "bikeassistant-local-secret");

    /**
     * 客服电话
     */
    public static String customerTel = "4000000000";

    /**
     * Read by BaseApplication to switch push debug logging.
     */
    public static boolean isDebug = false;
}
