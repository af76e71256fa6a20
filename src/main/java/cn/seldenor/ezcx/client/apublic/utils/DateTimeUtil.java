/*
 * Formats Unix timestamps given in seconds as text, using the device's default locale and time
 * zone. Each call creates a new SimpleDateFormat because that class is not thread-safe.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把秒数时间戳格式化为文字
 */
public class DateTimeUtil {

    /**
     * time 为秒数（字符串），按 pattern 格式化；空串得到 ""，不是数字时原样返回
     */
    public static String getDateTime(String pattern, String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        long seconds;
        try {
            // Surrounding spaces are allowed, so " 60 " parses as 60, while "abc" or "1.5" is
            // returned unchanged.
            seconds = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        // Multiplying by 1000 turns seconds into the milliseconds that Date expects.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * 秒 → "yyyy-MM-dd HH:mm"
     */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
