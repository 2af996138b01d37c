/*
 * Data holder filled from JSON. Every field except uid can be read, and weight is the only one
 * that can be changed.
 */
package com.galnelor.iwownfit.moldel;

/**
 * The user's profile as the server keeps it (stored as JSON in UserConfig.userInfo).
 */
public class PersonInfo {

    private long uid;
    private String height;
    private String weight;
    private int gender;
    private String birthday;
    private int physical;
    private int working_type;

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Only this object changes; UserConfig.userInfo keeps the old JSON until it is set again.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getPhysical() {
        return physical;
    }

    public int getWorking_type() {
        return working_type;
    }
}
