/*
 * Formats the current moment in the default time zone, as date and time or as date only; each call
 * makes its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.valrevo.shuiyusdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    //当前时间 yyyy-MM-dd HH:mm:ss
    public static String getTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    //今天日期 yyyy-MM-dd
    public static String getTodayStr() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
