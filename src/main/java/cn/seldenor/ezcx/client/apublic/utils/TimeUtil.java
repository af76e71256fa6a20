/*
 * Converts server times in seconds to formatted text and back, and computes an age from a birth
 * date. The seconds-based methods multiply by 1000 to get the millisecond Date. Each format or
 * parse call builds its own SimpleDateFormat with the default locale and time zone, because one
 * shared instance is not thread-safe.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与换算。服务器给的时间都是秒。
 */
public class TimeUtil {

    /**
     * 秒 → "yyyy-MM-dd HH:mm"
     */
    public static String formatDate(long seconds) {
        return format("yyyy-MM-dd HH:mm", new Date(seconds * 1000));
    }

    /**
     * 秒 → "MM-dd HH:mm"
     */
    public static String formatDate2(long seconds) {
        return formatDate2(new Date(seconds * 1000));
    }

    /**
     * 日期 → "MM-dd HH:mm"
     */
    public static String formatDate2(Date date) {
        return format("MM-dd HH:mm", date);
    }

    /**
     * 秒 → "yyyy-MM-dd"
     */
    public static String formatDate3(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    /**
     * Parsing stops once the pattern is filled, so trailing text is ignored. The default lenient
     * mode rolls out-of-range fields over instead of throwing.
     */
    public static Date stringToDate(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
    }

    /**
     * 日期 → 秒
     */
    public static long dateToLong(Date date) {
        // Integer division drops the milliseconds, so 1999 ms gives 1.
        return date.getTime() / 1000;
    }

    /**
     * 解析 "yyyy-MM-dd"
     */
    public static Date parse(String time) throws ParseException {
        return stringToDate(time, "yyyy-MM-dd");
    }

    /**
     * 按今天计算周岁
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // Counts whole years by lowering the year difference by one when this year's birthday has
        // not come yet. For example, born on month 5 day 20 and checked on month 5 day 19
        // twenty-four years later gives 24 - 1 = 23.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
