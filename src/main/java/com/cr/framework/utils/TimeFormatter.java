package com.cr.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time as text, used to stamp log lines.
 */
public class TimeFormatter {

    /**yyyy-MM-dd HH:mm:ss*/
    public static final int FORMAT_DATE_TIME = 1;

    private TimeFormatter() {
    }

    /**
     * @param format FORMAT_DATE_TIME for date and time; any other value gives the date only
     */
    public static String nowTime(int format) {
        String pattern = format == FORMAT_DATE_TIME ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
