/*
 * Static helpers used across the app. They check strings for URLs, paths, phone numbers and
 * Bluetooth addresses, and format numbers and times for ride data. No method keeps state.
 * formatSpeed rounds through keep2Decimal, and checkInputPhone builds on checkPhoneNum.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lorlemex.bikeassistant.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 功能描述:字符和相关转换工具类
 */
public class StringUtil {


    /**
     * 验证是否是oss的Url
     */
    public static boolean isOSSUrl(String url) {
        // True for any non-empty string that contains the host fragment anywhere, not only in the
        // host part, so a path or query holding it also matches.
        return !TextUtils.isEmpty(url) && url.contains("aliyuncs.com");
    }

    /**
     * 验证是否是网络Url
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 验证是否是本地Url
     */
    public static boolean isLocalPath(String url) {
        // This is a plain prefix match against the external storage root path. A path elsewhere,
        // such as app-internal storage, returns false.
        return !TextUtils.isEmpty(url) && url.startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * 验证是否Gif图片
     */
    public static boolean isGif(String url) {
        // The suffix check is case-sensitive: ".GIF", or a URL with a query after ".gif", returns
        // false.
        return !TextUtils.isEmpty(url) && url.endsWith(".gif");
    }


    /**
     * 验证输入的手机号是否正确
     */
    public static boolean checkPhoneNum(String phone) {
        // Checks only a leading 1 and eleven characters, not that they are digits. phone must be
        // non-null, which checkInputPhone ensures before calling.
        return phone.startsWith("1") && phone.length() == 11;
    }





    /**
     * 保留两位有效数字
     */
    public static String formatBothDecimals(Object price) {
        // price is parsed from its toString, so any Number or numeric String works. Null or
        // non-numeric text throws.
        double number = Double.parseDouble(price.toString());

        // Gives at least one integer digit and exactly two decimals, using DecimalFormat's default
        // half-even rounding and the default locale's separator: 3 gives "3.00" and 0.5 gives
        // "0.50".
        DecimalFormat dFormat = new DecimalFormat("#0.00");
        return dFormat.format(number);
    }

    /***
     * 保留两位有效数字
     */
    public static double keep2Decimal(Object priceStr) {
        double price;
        // Null maps to 0.0 instead of throwing.
        if (priceStr == null) {
            price = 0.00;
        } else {
            double number = Double.parseDouble(priceStr.toString());
            // BigDecimal(double) holds the double's exact binary value, so half-up rounding
            // applies to that value. For example, 1.005 is stored slightly below 1.005 and gives
            // 1.0.
            BigDecimal bigDecimal = new BigDecimal(number);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            price = bigDecimal.doubleValue();
        }
        return price;
    }

    /**
     * 验证输入的手机号
     */
    public static boolean checkInputPhone(Context context, String phone) {
        // Empty is checked first, so checkPhoneNum never sees null. Each failure shows its own
        // toast and returns false.
        if (TextUtils.isEmpty(phone)) {
            SToast.showShort(context, "手机号码不能为空！");
            return false;
        } else if (!checkPhoneNum(phone)) {
            SToast.showShort(context, "请输入正确的手机号！");
            return false;
        }
        return true;
    }



    /**
     * 两个string值相等，忽略大小写(是同一个蓝牙地址,绑定成功)
     *
     * @param globalBtAddr
     * @param bleDeviceMac
     * @return
     */
    public static boolean isSameDevice(String globalBtAddr, String bleDeviceMac) {
        // Compares the upper-cased forms, so "aa:bb" matches "AA:BB". Either argument being null
        // throws.
        return globalBtAddr.toUpperCase().equals(bleDeviceMac.toUpperCase());
    }

    /**
     * 包含关系判断（可以碰到的蓝牙地址,绑定成功）
     *
     * @param globalBtAddr
     * @param bleDeviceMac
     * @return
     */
    public static boolean isContainDevice(String globalBtAddr, String bleDeviceMac) {
        // True when bleDeviceMac, ignoring case, appears anywhere inside globalBtAddr, even as a
        // partial address. An empty bleDeviceMac always matches.
        return globalBtAddr.toUpperCase().contains(bleDeviceMac.toUpperCase());
    }


    /**
     * 将秒转化为  xx : xx : xx的形式
     */
    public static String formetToHMS(int totalTime) {


        int h = 0;
        int m = 0;
        int s = 0;
        // Holds the seconds left after whole hours and is used only on the hour branch. Example:
        // 3725 gives temp 125, so h is 1, m is 2, s is 5, and the result is "01:02:05".
        int temp = totalTime % 3600;

        if (totalTime >= 3600) {
            h = totalTime / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    m = temp / 60;
                    if (temp % 60 != 0) {
                        s = temp % 60;
                    }
                } else {
                    s = temp;
                }
            }
        } else {
            // Under an hour, 125 gives m 2 and s 5, so the result is "00:02:05".
            m = totalTime / 60;
            if (totalTime % 60 != 0) {
                s = totalTime % 60;
            }
        }

        String hours;
        // Each part gets a leading zero only when below 10. Hours of 100 or more print in full, so
        // 360000 gives "100:00:00".
        if (h > 9) {
            hours = String.valueOf(h);
        } else {
            hours = "0" + h;
        }

        String minute;
        if (m > 9) {
            minute = String.valueOf(m);
        } else {
            minute = "0" + m;
        }
        String second;
        if (s > 9) {
            second = String.valueOf(s);
        } else {
            second = "0" + s;
        }


        return hours + ":" + minute + ":" + second;

    }

    /**
     * 将米转化为千米
     */
    public static String distanceToKmStr(double distance) {
        //这里注意一下：使用round方法返回
        double kmDistance = (double) (Math.round(distance / 10)) / 100;
        // Rounds to whole tens of metres, then divides by 100 to keep two decimals: 12345 m
        // becomes 1234.5, then 1235, then 12.35. There is no padding, so 1200 m gives "1.2".
        return String.valueOf(kmDistance );
    }

    /**
     * Same rounding as distanceToKmStr, returned as a double.
     */
    public static double distanceToKmDouble(double distance) {
        //这里注意一下：使用round方法返回
        return (double) (Math.round(distance / 10)) / 100;
    }


    /**
     * 通过距离和时间计算平均速度
     * @param distance
     * @param time
     * @return
     */
    public static double formatSpeed(double distance,float  time){
        // Metres per second times 3.6 gives km/h: 1000 m in 200 s gives 18.0. No time yet gives 0.
        double averageSpeed = time > 0 ? distance/time : 0;
        averageSpeed = 3.6*averageSpeed;
        // The result is rounded half-up to two decimals, so 1000 m in 300 s gives 12.0.
        averageSpeed =StringUtil.keep2Decimal(averageSpeed);
        return averageSpeed ;
    }

    /**
     * 设置骑行时长
     */
    public static String getRidingDuration(Context context, int counts) {
        String time ;
        // Under a minute prints only seconds. Negative counts also land here.
        if (counts < 60) {
            time = counts + context.getString(R.string.seconds);
        } else if (counts >= 60 && counts < 60 * 60) {
            int min = counts / 60;
            int sec = counts - min * 60;
            // Zero seconds are left out, so 120 gives just 2 followed by the minute string.
            if (sec == 0) {
                time = min + context.getString(R.string.minute);
            } else {
                time = min + context.getString(R.string.minute) + sec
                        + context.getString(R.string.seconds);
            }
        } else {
            // An hour or more shows hours and minutes and drops any leftover seconds: 3725 gives 1
            // hour with 125 left, which is 2 minutes.
            int hour = counts / 60 / 60;
            int hourLeft = counts - hour * 60 * 60;
            int min = hourLeft / 60;
            if (min == 0) {
                time = hour + context.getString(R.string.hours);
            } else {
                time = hour + context.getString(R.string.hours) + min
                        + context.getString(R.string.minute);
            }
        }
        return time;
    }
}
