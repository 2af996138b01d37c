/*
 * Carries one day's walk both ways. An upload sends a list of these inside WalkUpSend, and
 * RetrofitSportUtil parses a download into an array of these and copies each into a TB_v3_walk.
 * Field names are the JSON keys in both directions.
 */
package com.galnelor.iwownfit.moldel.retrofit_send;

/**
 * One day's walk as sent to and read from the server (record_date yyyyMMdd, distance in metres).
 */
public class WalkData {

    private long uid;
    private float calorie;
    private String data_from;
    private float distance;
    /**
     * Matched as is against TB_v3_walk's record_date, both to mark uploaded days and to skip days
     * already stored.
     */
    private String record_date;
    private int step;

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
}
