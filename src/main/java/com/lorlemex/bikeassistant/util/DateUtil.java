/*
 * Builds date strings from the device clock and default time zone, and picks a riding title from
 * the current hour and minute.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;

import com.lorlemex.bikeassistant.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期帮助类
 */
public class DateUtil {

    /**
     * 获取今天日期
     */
    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Pads single digits, so month 3 and day 5 give "03-05"; the result has no year.
        return (month > 9? month : "0" + month) + "-" + (day > 9 ? day : "0" + day);
    }


    /**
     * 根据年龄获取生日
     */
    public static String getBirthdayByAge(int age) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        calendar.setTime(date);
        int y = calendar.get(Calendar.YEAR);
        int m = 1;
        int d = 1;
        // Always the first of January and unpadded, so age 30 in year Y gives "(Y-30)-1-1".
        return (y - age) + "-" + m + "-" + d;
    }

    /**
     * 根据生日获取年龄
     */
    public static String getAgeByBirthday(String birthday) {
        String birthdayYear = TimeConverterUtil.defaultUtc2Local(birthday, "yyyy");
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        calendar.setTime(date);
        int y = calendar.get(Calendar.YEAR);
        // Only years are compared, so the result ignores whether the birthday has passed this
        // year; a year string that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        return String.valueOf(y - Integer.valueOf(birthdayYear));
    }

    /**
     * 获取当前本地时间字符串
     */
    public static String getCurrentLocalTime() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; output is
        // 24-hour "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 根据当前时间获取骑行名称
     */
    public static String getMotionName(Context context) {
        Calendar calendar = Calendar.getInstance();
        int mMinute = calendar.get(Calendar.MINUTE);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        // On the exact hour, 12 and 18 belong to the earlier period: 12:00 is morning but 12:01 is
        // afternoon, and 18:00 is afternoon but 18:01 is night. Seconds are ignored, and anything
        // before 6:00 is night.
        if (mMinute > 0) {
            if (mHour >= 6 && mHour < 12) {
                return context.getString(R.string.string_riding_morning);
            } else if (mHour >= 12 && mHour < 18) {
                return context.getString(R.string.string_riding_afternoon);
            } else {
                return context.getString(R.string.string_riding_night);
            }
        } else {
            if (mHour >= 6 && mHour <= 12) {
                return context.getString(R.string.string_riding_morning);
            } else if (mHour > 12 && mHour <= 18) {
                return context.getString(R.string.string_riding_afternoon);
            } else {
                return context.getString(R.string.string_riding_night);
            }
        }
    }

}
