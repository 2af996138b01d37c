package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One sport plan of a user: sport type, target (count for step and counted sports, duration in
 * minutes otherwise), reminder (seconds of the day, 86401 = off), weekday mask (0x80 plus
 * 0x40 Monday ... 0x02 Saturday, 0x01 Sunday), the week's kcal and the weekday names.
 */
public class TB_v3_goal_sport_group extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private long uid;
    private long goal_id;
    private int sport_type;
    private int count;
    private int duration;
    private long clock_time;
    private int week_repeat;
    private double goal_calorie;
    private String week;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getGoal_id() {
        return goal_id;
    }

    public void setGoal_id(long goal_id) {
        this.goal_id = goal_id;
    }

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getClock_time() {
        return clock_time;
    }

    public void setClock_time(long clock_time) {
        this.clock_time = clock_time;
    }

    public int getWeek_repeat() {
        return week_repeat;
    }

    public void setWeek_repeat(int week_repeat) {
        this.week_repeat = week_repeat;
    }

    public double getGoal_calorie() {
        return goal_calorie;
    }

    public void setGoal_calorie(double goal_calorie) {
        this.goal_calorie = goal_calorie;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
