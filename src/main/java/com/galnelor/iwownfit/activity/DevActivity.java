package com.galnelor.iwownfit.activity;

import android.os.Bundle;

import com.galnelor.iwownfit.R;

/**
 * The developer screen (five title taps on the home screen): a plain screen with a title.
 */
public class DevActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleText(R.string.home_title_dev);
    }
}
