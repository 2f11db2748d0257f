/*
 * Returns a Calendar set to the current moment in the default time zone and locale.
 */
package com.fenmedex.utils.util;

import java.util.Calendar;

public class TimeUtil {

    /**
     * 当前时间
     */
    public static Calendar getCurrentTime() {
        return Calendar.getInstance();
    }
}
