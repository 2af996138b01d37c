/*
 * A LitePal row for one stretch of heart rate in a zone, filled all at once by the constructor.
 * The getters return the date, zone type, minutes, kcal and rate, while uid and start_time are
 * only stored.
 */
package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

/**
 * A stretch of heart-rate data from the band: its day, start (minute of the day), zone type,
 * minutes in it, kcal and heart rate.
 */
public class TB_v3_heartRate_data extends DataSupport {

    private long uid;
    private int year;
    private int month;
    private int day;
    private int start_time;
    private int type;
    /**
     * The minutes spent in this zone; adding this value over the rows of one day with the same
     * type gives that zone's time for the day.
     */
    private int minutes;
    private float calorie;
    private int rate;

    /**
     * LitePal builds loaded rows through this no-argument constructor.
     */
    public TB_v3_heartRate_data() {
    }

    public TB_v3_heartRate_data(long uid, int year, int month, int day, int start_time, int type, int minutes,
                                float calorie, int rate) {
        this.uid = uid;
        this.year = year;
        this.month = month;
        this.day = day;
        this.start_time = start_time;
        this.type = type;
        this.minutes = minutes;
        this.calorie = calorie;
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getType() {
        return type;
    }

    public int getMinutes() {
        return minutes;
    }

    public float getCalorie() {
        return calorie;
    }
}
