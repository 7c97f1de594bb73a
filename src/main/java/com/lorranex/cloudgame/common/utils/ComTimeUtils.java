/*
 * Converts between date strings, epoch-millisecond timestamps and readable durations with
 * SimpleDateFormat in the default time zone and locale. A new formatter is built on each call. The
 * unit words and the current-date pattern come from string resources through
 * ComBaseUtils.getString.
 */
package com.lorranex.cloudgame.common.utils;

import com.lorranex.cloudgame.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关的 工具
 */
public class ComTimeUtils {
    /**
     * Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" string. An empty string returns "", and
     * text that fails to parse throws ParseException to the caller.
     */
    public static String StringToDate(String dateTime) throws ParseException {
        if (dateTime.length() == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(dateTime);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(date);
        return time;
    }

    /**
     * 按资源中配置的格式获取当前时间，失败时返回当前毫秒时间戳
     *
     * @return
     */
    public static String getCurrentDate() {
        String str;
        try {
            // A bad pattern or a failed resource read falls to the catch, which returns raw
            // millisecond digits instead of a formatted date.
            SimpleDateFormat sDateFormat = new SimpleDateFormat(ComBaseUtils.getString(R.string.common_time_format));
            str = sDateFormat.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            str = String.valueOf(System.currentTimeMillis());
        }
        return str;
    }

    /**
     * 把时间差处理成 **天**小时**分钟**秒的形式,为 0 的部分不展示
     *
     * @param time     时间
     * @param isSecond 参数是否是 秒（否则为毫秒）
     * @return
     */
    public static String getDifferenceTime(long time, boolean isSecond) {
        StringBuffer sb = new StringBuffer();
        // Milliseconds are truncated to whole seconds first, so 1500 ms counts as 1 second and
        // anything under 1000 ms gives "".
        if (!isSecond) {
            time = time / 1000;
        }
        long second = time;
        //1day = 24*3600s =86400s
        int day = (int) second / 86400;
        // Example: 90061 s gives day 1 with 3661 left, then hour 1 with 61 left, then minute 1 and
        // second 1.
        second = second % 86400;
        //1 hour = 3600s
        int hour = (int) second / 3600;
        second = second % 3600;
        int minute = (int) second / 60;
        second = second % 60;
        // A part is appended only when positive, so 3600 s yields only the hour part, and zero or
        // negative input yields "".
        if (day > 0) {
            sb.append(day);
            sb.append(ComBaseUtils.getString(R.string.common_time_day));
        }
        if (hour > 0) {
            sb.append(hour);
            sb.append(ComBaseUtils.getString(R.string.common_time_hour));
        }
        if (minute > 0) {
            sb.append(minute);
            sb.append(ComBaseUtils.getString(R.string.common_time_minute));
        }
        if (second > 0) {
            sb.append(second);
            sb.append(ComBaseUtils.getString(R.string.common_time_second));
        }
        return sb.toString();
    }

    /**
     * 把毫秒时间戳转换成日期时间（yyyy/MM/dd HH:mm:ss）
     *
     * @param timeStampStr
     * @return yyyy/MM/dd HH:mm:ss
     */
    public static String getStrTime(String timeStampStr) {
        String timeString;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Non-numeric text makes Long.valueOf throw NumberFormatException, which is not caught
        // here.
        long timeStamp = Long.valueOf(timeStampStr);
        Date d = new Date(timeStamp);
        timeString = format.format(d);
        return timeString;
    }

    /**
     * 获取过去或者未来 任意时间的时间戳
     *
     * @param time    格式的字符串时间
     * @param pattern 几种模式 "yyyy/MM/dd HH:mm:ss"或者 "yyyy-MM-dd HH:mm:ss"等
     * @return 时间戳
     */
    public static long getTimeStamp(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date = sdf.parse(time);
            long ts = date.getTime();
            return ts;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure is printed and returns 0, the same value as the epoch itself.
        return 0;
    }
}
