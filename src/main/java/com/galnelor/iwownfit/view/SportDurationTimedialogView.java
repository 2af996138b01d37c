package com.galnelor.iwownfit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galnelor.iwownfit.R;

/**
 * The target picker of SprotDurationDialog: a number picker and its unit, by the kind of sport.
 */
public class SportDurationTimedialogView extends LinearLayout {

    /** STEP: steps (step_new); WEIGHTTARGET: a count (geshu); STEPTARGET: minutes. */
    public enum TypeSport {
        STEP, WEIGHTTARGET, STEPTARGET
    }

    private NumberPicker picker;
    private String unit;
    private int stepSize;

    public SportDurationTimedialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Picks 1000..30000 steps, 10..300 repetitions or 5..180 minutes. */
    public void setType(TypeSport type) {
        picker = findViewById(R.id.sport_duration_picker);
        if (type == TypeSport.STEP) {
            stepSize = 1000;
            unit = getContext().getString(R.string.step_new);
        } else if (type == TypeSport.WEIGHTTARGET) {
            stepSize = 10;
            unit = getContext().getString(R.string.geshu);
        } else {
            stepSize = 5;
            unit = getContext().getString(R.string.minutes);
        }
        String[] values = new String[type == TypeSport.STEPTARGET ? 36 : 30];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf((i + 1) * stepSize);
        }
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        ((TextView) findViewById(R.id.sport_duration_unit)).setText(unit);
    }

    /** The chosen target as "<number><unit>". */
    public String getTarget() {
        return (picker.getValue() + 1) * stepSize + unit;
    }
}
