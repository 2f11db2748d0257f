/*
 * Parses a compact year-to-second timestamp string into a Calendar in the default time zone and
 * locale.
 */
package com.fenmedex.widget.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * "yyyyMMddHHmmss" 格式的时间转成 Calendar，解析不了时返回当前时间
     */
    public static Calendar getCalendarByDateTimeStr(String dateTimeStr) {
        // The Calendar starts at the current time and is only overwritten if parsing succeeds. A
        // ParseException is printed and the current time is returned instead.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(dateTimeStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
