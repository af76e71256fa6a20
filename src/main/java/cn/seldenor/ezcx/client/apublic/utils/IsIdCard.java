/*
 * Validates mainland resident ID numbers: it checks the shape first, then calls isProvince,
 * isBirthday and, for the 18-digit form, checkCode. Any failed check, or any other length, returns
 * false.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验（GB 11643）：18 位号码检查省份、出生日期和校验码；15 位老号码检查省份和出生日期。
 */
public class IsIdCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32",
            "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Upper-casing lets a lowercase final 'x' pass the pattern and match the 'X' that
        // checkCode can return.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.matches("\\d{17}[0-9X]")) {
            // Characters 0-1 hold the region, 6-13 the birth date as yyyyMMdd and 17 the check
            // character.
            return isProvince(id.substring(0, 2)) && isBirthday(id.substring(6, 14)) && checkCode(id) == id.charAt(17);
        }
        if (id.matches("\\d{15}")) {
            // The 15-digit form has a two-digit year at positions 6-11, which is taken as 19xx.
            return isProvince(id.substring(0, 2)) && isBirthday("19" + id.substring(6, 12));
        }
        return false;
    }

    private static char checkCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits; a sum of 167 gives 167 % 11 = 2, which selects
            // 'X'.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    private static boolean isProvince(String code) {
        for (String province : PROVINCES) {
            if (province.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd 是真实日期，且在 1900 年之后、不晚于今天
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects impossible dates such as 19990230 instead of rolling them over
        // into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Rejects years before 1900 and dates later than the current moment.
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
