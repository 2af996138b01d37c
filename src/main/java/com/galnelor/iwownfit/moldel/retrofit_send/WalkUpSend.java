/*
 * Pairs a uid with a list of walk days. After a successful upload, RetrofitSportUtil reads
 * getContent back to mark each listed day uploaded.
 */
package com.galnelor.iwownfit.moldel.retrofit_send;

import java.util.List;

/**
 * The walk upload request (code 21).
 */
public class WalkUpSend {

    private long uid;
    private List<WalkData> content;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<WalkData> getContent() {
        return content;
    }

    public void setContent(List<WalkData> content) {
        this.content = content;
    }
}
