/*
 * Shows the band's state screen: the shared plain layout inside the title-bar frame, under the
 * device-state title.
 */
package com.galnelor.iwownfit.activity;

import android.os.Bundle;

import com.galnelor.iwownfit.R;

/**
 * The connected band's screen.
 */
public class NewDeviceStateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleText(R.string.title_device_state);
    }
}
