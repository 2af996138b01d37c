/*
 * Fills a list with the current user's heart-rate day rows, which are read once in onCreate from
 * V3_HeartRateData_biz and handed to HeartRateAdapter.
 */
package com.galnelor.iwownfit.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.adapter.HeartRateAdapter;
import com.galnelor.iwownfit.biz.V3HeartRateDataBiz.V3_HeartRateData_biz;

/**
 * The heart-rate screen: one row a day of the stored heart-rate zones.
 */
public class NewHeartrateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_heartrate);
        setTitleText(R.string.heart_rate_title);
        ListView list = findViewById(R.id.heart_rate_list);
        // The uid is turned into the String that queryDayList takes by joining it with an empty
        // string; the rows are loaded only here and not refreshed later.
        list.setAdapter(new HeartRateAdapter(this, new V3_HeartRateData_biz()
                .queryDayList(this, getUserConfig().getNewUID() + "")));
    }
}
