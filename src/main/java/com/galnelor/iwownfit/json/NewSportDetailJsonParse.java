package com.galnelor.iwownfit.json;

import android.content.Context;
import android.text.TextUtils;

import com.galnelor.iwownfit.moldel.NewSportDetailData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a sport record's detail JSON (the keys Detail_data.toJson writes).
 */
public class NewSportDetailJsonParse {

    public NewSportDetailData parse(Context context, String detail) throws JSONException {
        NewSportDetailData data = new NewSportDetailData();
        // A record stored without detail has none to read.
        if (TextUtils.isEmpty(detail)) {
            return data;
        }
        JSONObject json = new JSONObject(detail);
        data.setActivity(json.optInt("activity"));
        data.setCount(json.optInt("count"));
        data.setDistance((float) json.optDouble("distance", 0));
        data.setStep(json.optInt("step"));
        return data;
    }
}
