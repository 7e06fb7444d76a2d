/*
 * Converts UTC time strings to the device's time zone. It parses with a formatter set to UTC and
 * reformats with one set to the default zone; defaultUtc2Local fixes the input pattern.
 */
package com.lorlemex.bikeassistant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC 时间与本地时间转换工具类
 */
public class TimeConverterUtil {

    /**
     * 服务器返回的 UTC 时间格式
     */
    private static final String DEFAULT_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * UTC 时间字符串转本地时间字符串，解析失败返回 null
     *
     * @param utc          UTC 时间
     * @param utcPattern   UTC 时间的格式
     * @param localPattern 输出的本地时间格式
     */
    public static String utc2Local(String utc, String utcPattern, String localPattern) {
        if (utc == null) {
            return null;
        }
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe and
        // must not be shared.
        SimpleDateFormat utcFormat = new SimpleDateFormat(utcPattern, Locale.getDefault());
        // Parsing in UTC and then formatting in the default zone shifts the clock time, for
        // example 12:00 UTC becomes 20:00 in a UTC+8 zone.
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            // parse(String) reads from the start and does not require all of the text to be
            // consumed, so input with extra characters after the seconds still parses with the
            // default pattern.
            date = utcFormat.parse(utc);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        SimpleDateFormat localFormat = new SimpleDateFormat(localPattern, Locale.getDefault());
        localFormat.setTimeZone(TimeZone.getDefault());
        return localFormat.format(date);
    }

    /**
     * 以默认格式 yyyy-MM-dd'T'HH:mm:ss 解析 UTC 时间并转为本地时间
     */
    public static String defaultUtc2Local(String utc, String localPattern) {
        return utc2Local(utc, DEFAULT_UTC_PATTERN, localPattern);
    }
}
