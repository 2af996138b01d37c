/*
 * Holds the body of the user info update call. Gson writes each field under its own name, so
 * renaming a field changes the key the server receives.
 */
package com.galnelor.iwownfit.moldel.retrofit_send;

/**
 * The user info update request (code 5).
 */
public class UserInfoUpdateSend {

    private long uid;
    private int gender;
    private int height;
    private float weight;
    private int physical;
    /**
     * Sent under the key working_type, underscore included.
     */
    private int working_type;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setPhysical(int physical) {
        this.physical = physical;
    }

    public void setWorking_type(int working_type) {
        this.working_type = working_type;
    }
}
