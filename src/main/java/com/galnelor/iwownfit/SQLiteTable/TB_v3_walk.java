/*
 * A LitePal row for one day's walk totals of a user, with getters and setters for steps, distance,
 * kcal, source and date. uploaded can be set through this class but not read.
 */
package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

/**
 * One day's walk of the user (record_date yyyyMMdd, distance in metres), uploaded 1 once sent.
 */
public class TB_v3_walk extends DataSupport {

    private long uid;
    private float calorie;
    private String data_from;
    private float distance;
    /**
     * Because the date is a yyyyMMdd string of fixed length, plain string comparison orders days
     * correctly, and a day is matched by equality.
     */
    private String record_date;
    private int step;
    /**
     * As an int it starts at Java's default 0, so a newly built row counts as not sent until
     * setUploaded is called.
     */
    private int uploaded;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public String getData_from() {
        return data_from;
    }

    public void setData_from(String data_from) {
        this.data_from = data_from;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
