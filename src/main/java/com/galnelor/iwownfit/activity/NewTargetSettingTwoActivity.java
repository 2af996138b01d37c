package com.galnelor.iwownfit.activity;

import android.os.Bundle;

import com.galnelor.iwownfit.R;

/**
 * The first target setting screen (after the first weight): a plain screen with a title.
 */
public class NewTargetSettingTwoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleText(R.string.home_title_target_setting);
    }
}
