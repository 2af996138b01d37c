package com.galnelor.iwownfit.moldel.version_3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of a sport record (steps, distance in metres, activity, count), written as the
 * JSON that TB_v3_sport_data keeps and NewSportDetailJsonParse reads back (as NewSportDetailData).
 */
public class Detail_data {

    private int activity;
    private int count;
    private float distance;
    private int step;

    public int getActivity() {
        return activity;
    }

    public int getCount() {
        return count;
    }

    public float getDistance() {
        return distance;
    }

    public int getStep() {
        return step;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("activity", activity);
            json.put("count", count);
            json.put("distance", (double) distance);
            json.put("step", step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
