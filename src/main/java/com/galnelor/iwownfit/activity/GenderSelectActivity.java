package com.galnelor.iwownfit.activity;

import android.os.Bundle;

import com.galnelor.iwownfit.R;

/**
 * The gender selection screen (a plain screen with a title).
 */
public class GenderSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleText(R.string.gender_select_title);
    }
}
