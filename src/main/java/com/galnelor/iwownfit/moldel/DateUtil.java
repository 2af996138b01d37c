/*
 * Wraps one Calendar, set to the current moment or to a given Date, which the getters read and
 * addDay moves.
 */
package com.galnelor.iwownfit.moldel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A day and time, with the formats the app stores and shows.
 */
public class DateUtil {

    private final Calendar calendar = Calendar.getInstance();

    public DateUtil() {
    }

    public DateUtil(Date date) {
        calendar.setTime(date);
    }

    private String format(String pattern) {
        // Locale.US keeps ASCII digits whatever the device locale is.
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /** yyyyMMdd */
    public String getSyyyyMMddDate() {
        return format("yyyyMMdd");
    }

    /** MM-dd HH:mm */
    public String getMMdd_HHmmDate() {
        return format("MM-dd HH:mm");
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 to 12 */
    public int getMonth() {
        // Calendar counts months from 0.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void addDay(int days) {
        // Rolls over month and year; for example, 31 January plus 1 gives 1 February.
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }
}
