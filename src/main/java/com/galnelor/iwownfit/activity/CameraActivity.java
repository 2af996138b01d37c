package com.galnelor.iwownfit.activity;

import android.os.Bundle;

import com.galnelor.iwownfit.R;

/**
 * The band's selfie camera screen: a plain screen with a title.
 */
public class CameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleText(R.string.home_title_camera);
        // Leaving the camera tells the home screen to turn the band's selfie mode off.
        setResult(RESULT_OK);
    }
}
