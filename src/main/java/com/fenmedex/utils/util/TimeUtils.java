/*
 * Parses server time strings by trying the full date-time pattern and then date-only, and
 * reformats the result. Any string that neither pattern accepts is returned unchanged.
 * getProTimeStr picks a display pattern by comparing the parsed time with today and yesterday on
 * the device's calendar.
 */
package com.fenmedex.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 服务端返回的时间字符串（"yyyy-MM-dd HH:mm:ss"，日期也可能只有 "yyyy-MM-dd"）的转换。
 */
public class TimeUtils {

    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private static Date parse(String timeStr) {
        for (String pattern : SERVER_PATTERNS) {
            try {
                // parse reads from the start and ignores trailing text, so a date-only string
                // fails the first pattern and matches the second, while a full string matches the
                // first.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(timeStr);
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        // null tells callers that neither pattern matched.
        return null;
    }

    /**
     * 把服务端时间转成 pattern 格式，解析不了时原样返回
     */
    public static String StringToFormatStr(String timeStr, String pattern) {
        Date date = parse(timeStr);
        if (date == null) {
            return timeStr;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 消息列表显示的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"；
     * 解析不了时原样返回
     */
    public static String getProTimeStr(String timeStr) {
        Date date = parse(timeStr);
        if (date == null) {
            return timeStr;
        }
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Subtracting one day handles year rollover: on the first day of a year, yesterday is day
        // 365 or 366 of the previous year, and isSameDay compares both year and day of year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (isSameDay(time, now)) {
            pattern = "HH:mm";
        } else if (isSameDay(time, yesterday)) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
