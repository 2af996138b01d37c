package com.galnelor.iwownfit.util;

import com.galnelor.iwownfit.SQLiteTable.TB_Alarmstatue;

import org.litepal.crud.DataSupport;

import java.util.List;
import java.util.Locale;

/**
 * Alarm and schedule helpers.
 */
public class ScheduleUtil {

    /** The user's alarms, in the order they were stored. */
    public static List<TB_Alarmstatue> getAllAlarmData(String uid) {
        return DataSupport.where("uid = ?", uid).order("id asc").find(TB_Alarmstatue.class);
    }

    /** "HH:mm" */
    public static String getStringTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}
