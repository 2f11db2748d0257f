/*
 * Formats a Date with a caller-supplied pattern in the default locale, using a new formatter on
 * each call.
 */
package com.fenmedex.utils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 按 pattern（如 "yyyy-MM-dd"）格式化日期
     */
    public static String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
