package com.app.xiaopiqiu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the server's millisecond timestamps for display.
 */
public class TimeUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    // yyyy-MM-dd HH:mm:ss
    public static String getDateToString(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    // yyyy-MM-dd HH:mm
    public static String getDateToString1(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    // yyyy-MM, the month IncomeListActivity sends as incomeMonth
    public static String getDateToString2(long time) {
        return format("yyyy-MM", time);
    }

    // MM-dd HH:mm
    public static String getDateToString3(long time) {
        return format("MM-dd HH:mm", time);
    }

    /**
     * A fresh SimpleDateFormat is made per call because that class isn't thread-safe. The device's
     * default time zone and locale apply.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
