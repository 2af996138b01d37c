/*
 * Pairs a uid with a list of weighings. After a successful upload, RetrofitSportUtil reads
 * getContent back and marks each listed time_stamp uploaded.
 */
package com.galnelor.iwownfit.moldel.retrofit_send;

import java.util.List;

/**
 * The weight upload request (code 17).
 */
public class WeightUpSend {

    private long uid;
    private List<WeightData> content;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<WeightData> getContent() {
        return content;
    }

    public void setContent(List<WeightData> content) {
        this.content = content;
    }
}
