/*
 * A singleton of date helpers that turn epoch milliseconds or a Calendar into display strings. One
 * Calendar and two formatters are fields shared by every caller, while the yyyy-based methods
 * build a fresh formatter on each call.
 */
package com.cr.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历的一些公用方法.
 */
public class CalendarUtils {

    private static CalendarUtils instance = new CalendarUtils();

    private CalendarUtils() {
    }

    public static CalendarUtils getInstance() {
        return instance;
    }

    /********************** 格式化日历 ************************/
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    // 获得一个日历
    private Calendar calendar = Calendar.getInstance();

    /**
     * Reuses the one shared Calendar, so each call overwrites the time of the object returned by
     * the previous call.
     */
    public Calendar getCalendar(long time){
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**获取年月日时分秒的时间格式*/
    public String calendarDateToStringFormatyyyyMMddHHmmss(long time){
        // This local formatter shadows the MM月dd日 field; DateFormat.format accepts the long as a
        // Number of milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(time);
    }

    /**获取年月日的时间格式*/
    public String calendarDateToStringFormatyyyyMMdd(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(time);
    }

    /**获取年月日时分的时间格式*/
    public String calendarDateToStringFormatyyyyMMddHHmm(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(time);
    }

    /**
     * 获取日期
     */
    public String get2Date(Calendar calendar){
        // 通过Calendar类取得一个Date对象
        Date date = calendar.getTime();
        // Uses the shared month-day field pattern, so the year is not shown.
        return dateFormat.format(date);
    }

    /**
     * 获取时间
     */
    public String get2Time(Calendar calendar){
        // 通过Calendar类取得一个Date对象
        Date date = calendar.getTime();
        return timeFormat.format(date);

    }
}
