/*
 * Carries one weighing both ways. Uploads send a list of these inside WeightUpSend, and downloads
 * are parsed into an array of these and copied field by field into TB_weight. Field names,
 * spelling included, are the JSON keys in both directions.
 */
package com.galnelor.iwownfit.moldel.retrofit_send;

/**
 * One weighing as sent to and read from the server (record_date in seconds since 1970).
 */
public class WeightData {

    private long uid;
    /**
     * This value links a weighing to its TB_weight row: time_stamp holds the same seconds.
     * RetrofitSportUtil matches on it to mark uploads and skip duplicates, and multiplies it by
     * 1000 to derive the row's month and day.
     */
    private long record_date;
    /**
     * On download, muscule is copied to TB_weight's muscle, bodyfat to fat, bone_weight to bone
     * and calorie to scale_calo.
     */
    private float muscule;
    private String data_from;
    private float bmi;
    private float bodyfat;
    private float bone_weight;
    private float water;
    private float weight;
    private int calorie;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRecord_date() {
        return record_date;
    }

    public void setRecord_date(long record_date) {
        this.record_date = record_date;
    }

    public float getMuscule() {
        return muscule;
    }

    public void setMuscule(float muscule) {
        this.muscule = muscule;
    }

    public String getData_from() {
        return data_from;
    }

    public void setData_from(String data_from) {
        this.data_from = data_from;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public float getBone_weight() {
        return bone_weight;
    }

    public void setBone_weight(float bone_weight) {
        this.bone_weight = bone_weight;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }
}
