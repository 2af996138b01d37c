/*
 * A LitePal row for one weighing: weight, body values and BMI, a time stamp in seconds plus
 * separate month and day columns, the source and an upload flag. uid, month, day and the flag have
 * setters but no getters, so they act as stored columns for queries and upload state.
 */
package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

/**
 * One weighing of the user: weight and body values (kg), time stamp in seconds, uploaded flag.
 */
public class TB_weight extends DataSupport {

    private long uid;
    private float weight;
    /**
     * These are seconds, while Date and Calendar count milliseconds, so the value must be
     * multiplied by 1000 before it is passed to them.
     */
    private long time_stamp;
    /**
     * LitePal takes column names from field names, so renaming this field (or any other) changes
     * the column it is stored in.
     */
    private int _uploaded;
    /**
     * Month and day are set separately from time_stamp, and nothing keeps them in step with it;
     * the year is not stored at all.
     */
    private int month;
    private int day;
    private float bone;
    private float fat;
    private int scale_calo;
    private float muscle;
    private int scale_viscera;
    private float water;
    private float bmi;
    private String data_from;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void set_uploaded(int _uploaded) {
        this._uploaded = _uploaded;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getBone() {
        return bone;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public int getScale_calo() {
        return scale_calo;
    }

    public void setScale_calo(int scale_calo) {
        this.scale_calo = scale_calo;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public int getScale_viscera() {
        return scale_viscera;
    }

    public void setScale_viscera(int scale_viscera) {
        this.scale_viscera = scale_viscera;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public String getData_from() {
        return data_from;
    }

    public void setData_from(String data_from) {
        this.data_from = data_from;
    }
}
