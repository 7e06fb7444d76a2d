/*
 * Validates identity card numbers. A 15-digit number only needs a real 19yy birth date. An
 * 18-digit number needs a real yyyyMMdd birth date and a last character equal to the check code
 * chosen by its weighted digit sum modulo 11.
 */
package com.lorlemex.bikeassistant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 校验工具类
 */
public class ValidatorUtil {

    /**
     * 身份证前17位的加权因子
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 校验码，下标为加权和对11取余
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否是有效的身份证号码
     * 18位：17位数字 + 校验码（数字或X，ISO 7064 MOD 11-2），出生日期有效；
     * 15位：15位数字，出生日期（yyMMdd，19xx年）有效
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            // Characters 6 to 11 hold a yyMMdd birth date; prefixing 19 lets isDate check it as
            // yyyyMMdd.
            return isDate("19" + idCard.substring(6, 12));
        }
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!isDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        // Each of the first 17 digits is multiplied by its weight. If the sum modulo 11 is 2, the
        // last character must be X, and a lowercase x passes through toUpperCase.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * yyyyMMdd 是否是一个存在的日期
     */
    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Non-lenient parsing rejects dates that do not exist instead of rolling them over: month
        // 13 fails, and so does 19000229, because 1900 is not a leap year.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
