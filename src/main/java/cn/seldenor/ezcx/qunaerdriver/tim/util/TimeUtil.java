/*
 * Formats a timestamp in seconds as a label relative to the current local time. Both methods test
 * the same bands from newest to oldest: after today, today, yesterday, this year, earlier.
 * getTimeStr gives short labels, while getChatTimeStr also appends the time of day in the past
 * bands. A zero timestamp gives an empty string.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * SimpleDateFormat 每个字母意思表示
 * G	纪元标记	AD
 * y	四位年份	2001
 * M	月份	July or 07
 * d	月份里的天数	10
 * h	小时（A.M./P.M.）（1-12）	12
 * H	一天中的小时（0-23）	22
 * m	分钟数	30
 * s	秒数	55
 * S	毫秒数	234
 * E	星期几	Tuesday
 * D	一年中的天数	360
 * F	一月中第几个星期几	2 (second Wed. in July)
 * w	一年中第几个星期	40
 * W	一月中第几个星期	1
 * a	A.M./P.M. 标记	PM
 * k	一天中的小时（1-24）	24
 * K	A.M./P.M.中的小时（0-11）	10
 * z	时区	Eastern Standard Time
 * '	文字定界符	Delimiter
 */
public class TimeUtil {

    /**
     * Only static methods are offered, so no instances are made.
     */
    private TimeUtil() {}

    /**
     * 获取时间字符串
     * @param timeStamp 秒级时间戳
     * @return
     */
    public static String getTimeStr(long timeStamp){
        String timeStr;
        if (timeStamp == 0){
            timeStr = "";
            return timeStr;
        }
        Calendar inputTime = Calendar.getInstance();
        // Seconds times 1000 gives the milliseconds Calendar expects.
        inputTime.setTimeInMillis(timeStamp * 1000);
        Date currenTimeZone = inputTime.getTime();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf;
        //判断是否是同一天
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE,59);
        if (calendar.before(inputTime)){
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
            timeStr = sdf.format(currenTimeZone);
            return timeStr;
        }
        // Today's midnight; an input after it, but not past the 23:59 mark, is shown only as hours
        // and minutes, such as 09:05.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.before(inputTime)) {
            sdf =  new SimpleDateFormat("HH:mm");
            timeStr = sdf.format(currenTimeZone);
            return timeStr;
        }
        //判断是否是昨天
        calendar.add(Calendar.DATE, -1);
        if (calendar.before(inputTime)) {
            timeStr = "昨天";
            return timeStr;
        }
        //判断是否是同一年
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, 0);
        if (calendar.before(inputTime)){
            sdf = new SimpleDateFormat("M月d日");
            timeStr = sdf.format(currenTimeZone);
            return timeStr;
        }
        // Inputs before that January 1 get the full date with year.
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        timeStr = sdf.format(currenTimeZone);
        return timeStr;
    }

    /**
     * 聊天界面的聊天时间（聊天消息包括文件）
     * @param timeStamp
     * @return
     */
    public static String getChatTimeStr(long timeStamp){
        String timeStr;
        if (timeStamp == 0){
            timeStr = "";
            return timeStr;
        }

        Calendar inputTime = Calendar.getInstance();
        inputTime.setTimeInMillis(timeStamp * 1000);
        Date currenTimeZone = inputTime.getTime();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf;
//        判断是否是同一天
        if (calendar.after(inputTime)) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.before(inputTime)) {
                sdf = new SimpleDateFormat("HH:mm");
                timeStr = sdf.format(currenTimeZone);
                return timeStr;
            }
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
            timeStr = sdf.format(currenTimeZone);
            return timeStr;
        }
        //判断是否是昨天
        calendar.add(Calendar.DATE, -1);
        if (calendar.before(inputTime)) {
            sdf = new SimpleDateFormat("HH:mm");
            timeStr = "昨天 " +  sdf.format(currenTimeZone);
            return timeStr;
        }
        //判断是否是同一年
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, 0);
        if (calendar.before(inputTime)){
            sdf = new SimpleDateFormat("M月d日 HH:mm");
            timeStr = sdf.format(currenTimeZone);
            return timeStr;
        }
        //判断是否在之前的年
        sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        timeStr = sdf.format(currenTimeZone);
        return timeStr;
    }
}
