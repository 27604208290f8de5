/*
 * Turns epoch milliseconds into year-month-day hour:minute text in the device's default time zone,
 * building a new formatter on each call.
 */
package cn.brirovo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a time in milliseconds, such as a file's lastModified, as a local date and time.
 */
public class TimeFormatter {

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
