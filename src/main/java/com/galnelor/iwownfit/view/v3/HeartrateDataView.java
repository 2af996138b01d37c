/*
 * Builds three text columns in code and fills them through setters. Minutes and kcal are formatted
 * with string resources, and passing null to either setter blanks its column.
 */
package com.galnelor.iwownfit.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelor.iwownfit.R;

/**
 * One heart-rate zone of a day: its type, minutes and kcal; blank until set.
 */
public class HeartrateDataView extends LinearLayout {

    private TextView type, totalMin, calorie;

    public HeartrateDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero widths with weights 2, 1 and 1 split the row: the type takes half, and minutes and
        // kcal take a quarter each.
        type = addText(2);
        totalMin = addText(1);
        calorie = addText(1);
    }

    private TextView addText(float weight) {
        TextView text = new TextView(getContext());
        text.setTextColor(getResources().getColor(R.color.text_dark));
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    public void setTotalMin(String min) {
        totalMin.setText(min == null ? "" : getContext().getString(R.string.heart_zone_min, min));
    }

    public void setType(String type) {
        this.type.setText(type);
    }

    public void setCalorie(String kcal) {
        calorie.setText(kcal == null ? "" : getContext().getString(R.string.heart_kcal, kcal));
    }
}
