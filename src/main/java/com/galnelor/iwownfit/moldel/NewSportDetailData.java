package com.galnelor.iwownfit.moldel;

/**
 * A sport record's detail as read back from its JSON: steps, distance in metres, activity,
 * count.
 */
public class NewSportDetailData {

    private float distance;
    private int step;
    private int activity;
    private int count;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "NewSportDetailData{distance=" + distance + ", step=" + step + ", activity=" + activity + ", count=" + count + "}";
    }
}
