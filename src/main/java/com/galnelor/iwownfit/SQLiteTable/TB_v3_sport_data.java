/*
 * A LitePal row for one sport record, with a getter and setter for each column so it can be filled
 * field by field and read back whole. It is Serializable, so a record can travel as an Intent
 * extra or in a Bundle. toString prints every column on one line.
 */
package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One sport record of a day: its type, start and end (minutes of the day), completion, kcal
 * and its detail (steps, distance, activity, count) as JSON.
 */
public class TB_v3_sport_data extends DataSupport implements Serializable {

    private long uid;
    private int year;
    private int month;
    private int day;
    private String data_from;
    private int sport_type;
    /**
     * Start and end are minutes of the day, so a record from 08:30 to 09:15 has start_time 510 (8
     * × 60 + 30) and end_time 555; nothing here checks that end comes after start.
     */
    private int start_time;
    private int end_time;
    private int complete_progress;
    private double calorie;
    /**
     * The detail is a single JSON text column, so its inner values cannot be used as query columns
     * and have to be parsed after the row is loaded.
     */
    private String detail_data;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getData_from() {
        return data_from;
    }

    public void setData_from(String data_from) {
        this.data_from = data_from;
    }

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getComplete_progress() {
        return complete_progress;
    }

    public void setComplete_progress(int complete_progress) {
        this.complete_progress = complete_progress;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public String getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(String detail_data) {
        this.detail_data = detail_data;
    }

    @Override
    public String toString() {
        // The date is printed as year-month-day with no zero padding, so month 3 and day 5 appear
        // as -3-5.
        return "TB_v3_sport_data{uid=" + uid + ", date=" + year + "-" + month + "-" + day + ", data_from=" + data_from
                + ", sport_type=" + sport_type + ", start_time=" + start_time + ", end_time=" + end_time
                + ", complete_progress=" + complete_progress + ", calorie=" + calorie + ", detail_data=" + detail_data + "}";
    }
}
