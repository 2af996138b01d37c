package com.galnelor.iwownfit.activity;

import android.os.Bundle;

import com.galnelor.iwownfit.R;

/**
 * The nutrition screen: a plain screen with a title.
 */
public class NutritionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleText(R.string.home_title_nutrition);
    }
}
