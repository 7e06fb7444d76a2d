/*
 * Shadows the Android-internal InetAddressUtils.parseNumericAddressNoThrow so that only numeric
 * IPv4 or IPv6 literals become addresses, and any host name gives null.
 */
package com.lorlemex.bikeassistant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host mend: on Android, InetAddresses.isNumericAddress is true only for address literals, while
 * Robolectric's own shadow resolves names too, so the OSS SDK took the endpoint
 * oss-cn-shenzhen.aliyuncs.com.test (mapped by the test hosts file) for an IP and refused it.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class NumericAddressShadow {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("[0-9.]+|\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
