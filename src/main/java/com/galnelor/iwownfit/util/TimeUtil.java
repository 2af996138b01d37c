/*
 * Formats instants through getDateStr with fixed patterns under the US locale, and seconds of the
 * day by plain arithmetic.
 */
package com.galnelor.iwownfit.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times (milliseconds, or seconds of the day) for the screens.
 */
public class TimeUtil {

    /**
     * Builds a new formatter on each call, in the device's default time zone.
     */
    public static String getDateStr(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** M月d日 */
    public static String getFormatedDateMDChinese(long millis) {
        return getDateStr(millis, "M月d日");
    }

    public static String getFormatedDateYMDHMS(long millis) {
        return getDateStr(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getFormatedDataHM(long millis) {
        return getDateStr(millis, "HH:mm");
    }

    public static String getDateYear() {
        return getDateStr(System.currentTimeMillis(), "yyyy");
    }

    /** Seconds after midnight as HH:mm. */
    public static String getFormatedHMToSecond(long seconds) {
        // Example: 45296 gives 45296/3600 = 12 hours, and 45296%3600 = 2096, 2096/60 = 34 minutes,
        // so "12:34"; inputs of 86400 or more show hours of 24 and up.
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }
}
