/*
 * A LitePal row for one schedule entry: the full constructor fills every column for saving, while
 * only hour, minute and text have getters, leaving uid and the date as stored query columns.
 */
package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

/**
 * A schedule entry of a user: its day, hour, minute and text.
 */
public class TB_schedulestatue extends DataSupport {

    private String uid;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String text;

    /**
     * LitePal needs this no-argument constructor to build instances when it loads rows.
     */
    public TB_schedulestatue() {
    }

    public TB_schedulestatue(String uid, int year, int month, int day, int hour, int minute, String text) {
        this.uid = uid;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.text = text;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getText() {
        return text;
    }
}
