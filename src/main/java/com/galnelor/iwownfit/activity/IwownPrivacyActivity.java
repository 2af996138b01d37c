package com.galnelor.iwownfit.activity;

import android.os.Bundle;

import com.galnelor.iwownfit.R;

/**
 * The privacy statement screen (a plain screen with a title).
 */
public class IwownPrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleText(R.string.privacy_title);
    }
}
