package com.galnelor.iwownfit.moldel.version_3;

import java.util.List;
import java.util.Map;

/**
 * One day of heart-rate data: total minutes, kcal and one map per zone ("min", "type", "calorie").
 */
public class HeartRateData {

    private int dayTotalTime;
    private String dayCalories;
    private List<Map<String, String>> list;

    public HeartRateData(int dayTotalTime, String dayCalories, List<Map<String, String>> list) {
        this.dayTotalTime = dayTotalTime;
        this.dayCalories = dayCalories;
        this.list = list;
    }

    public int getDayTotalTime() {
        return dayTotalTime;
    }

    public String getDayCalories() {
        return dayCalories;
    }

    public List<Map<String, String>> getList() {
        return list;
    }
}
