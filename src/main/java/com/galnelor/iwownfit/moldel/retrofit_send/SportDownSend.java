package com.galnelor.iwownfit.moldel.retrofit_send;

/**
 * A download request (18 weight, 22 walk): the uid's records of a type from a day (yyyyMMdd) on.
 */
public class SportDownSend {

    private long uid;
    private int type;
    private String date;

    public SportDownSend(long uid, int type, String date) {
        this.uid = uid;
        this.type = type;
        this.date = date;
    }

    public long getUid() {
        return uid;
    }
}
