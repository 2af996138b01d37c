/*
 * Base for the app's screens. A subclass passes its layout to setContentView, which nests it
 * inside a shared title-bar frame and then wires the title, right button and back button.
 * setTitleText, setRightVisible and setRightBackGround use views found there, so they work only
 * after setContentView has run.
 */
package com.galnelor.iwownfit.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.lidroid.xutils.ViewUtils;

/**
 * Base of the app's screens: setContentView puts the layout under a title bar (back button,
 * title, right button) and then injects the views.
 */
public class BaseActivity extends FragmentActivity {

    protected Button rightBtn;
    private TextView titleText;

    @Override
    public void setContentView(int layoutResID) {
        View base = getLayoutInflater().inflate(R.layout.activity_base, null);
        // With attachToRoot set to true, the subclass layout goes straight into base_content, so
        // its views can be found through the window once base is set.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) base.findViewById(R.id.base_content), true);
        super.setContentView(base);
        titleText = findViewById(R.id.base_title);
        rightBtn = findViewById(R.id.base_right_button);
        findViewById(R.id.base_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Injection runs last, after the combined layout is in the window, so xUtils annotated
        // view fields in subclasses resolve against both the frame and the subclass views.
        ViewUtils.inject(this);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setRightVisible(boolean visible) {
        rightBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightBackGround(int resId) {
        rightBtn.setBackgroundResource(resId);
    }

    public UserConfig getUserConfig() {
        return UserConfig.getInstance(this);
    }
}
