package com.lorlemex.bikeassistant.base;

/**
 * 网页地址
 */
public class WebUrl {
    /**
     * 用户协议
     */
    public static String User_Agreement = Url.IP + "/web/user_agreement.html";

    /**
     * 硬件说明
     */
    public static String Hardware_specification = Url.IP + "/web/hardware_specification.html";
}
