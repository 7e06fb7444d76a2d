/*
 * Overloaded emptiness checks chosen by the argument's static type: an Integer of 0, the string
 * "null" and an object whose toString is empty all count as not present.
 */
package com.lorlemex.bikeassistant.util;

import java.util.List;

public class NullUtil {

    public static boolean isNotNull(Object o) {
        return o != null && o.toString().length() > 0;
    }

    public static boolean isNotNull(Integer i) {
        return i != null && i != 0;
    }

    public static boolean isNotNull(String s) {
        return s != null && !"".equals(s) && !"null".equals(s);
    }

    public static boolean isNotNull(List tList) {
        return tList != null && tList.size() != 0;
    }
}
