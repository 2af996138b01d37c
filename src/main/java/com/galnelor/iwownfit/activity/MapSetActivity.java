/*
 * Map settings screen with two CheckPrefView toggles, speech and stop, from activity_map_set,
 * shown under the settings title; onCreate attaches one change listener to each toggle.
 */
package com.galnelor.iwownfit.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.view.CheckPrefView;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MapSetActivity extends BaseActivity {
    
    private Context mContext;
    private CheckPrefView speech, stop;
    
    private CompoundButton.OnCheckedChangeListener speechChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };
    private CompoundButton.OnCheckedChangeListener stopChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_set);

        mContext = this;
        // findViewById is generic here, so the views are assigned as CheckPrefView without casts.
        speech = findViewById(R.id.map_set_speech);
        stop = findViewById(R.id.map_set_stop);
        speech.setOnCheckedChangeListener(speechChangeListener);
        stop.setOnCheckedChangeListener(stopChangeListener);
        setTitleText(R.string.action_settings);
    }
    
    /**
     * Bound to the base back button through the xUtils annotation; leaving just finishes this
     * activity.
     */
    @OnClick(value = R.id.base_back_button)
    public void backTomenu(View view) {
        finish();
    }
}
