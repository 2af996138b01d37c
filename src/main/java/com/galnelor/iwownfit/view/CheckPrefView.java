/*
 * Builds a label and a Switch in code; the switch is tied to stored state only once
 * setOnCheckedChangeListener is called. That call loads the saved value, then saves each later
 * change before passing it on. Until then, the switch starts off and its changes are not stored.
 */
package com.galnelor.iwownfit.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.galnelor.iwownfit.R;

/**
 * A settings row: a label (the android:text attribute) and a switch that keeps its state in the
 * app preferences under the view's id.
 */
public class CheckPrefView extends LinearLayout {

    private Switch check;

    public CheckPrefView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reads the label from the layout's android:text; the TypedArray is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        label.setTextColor(getResources().getColor(R.color.text_dark));
        a.recycle();
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        check = new Switch(context);
        addView(check);
    }

    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference key is the id's resource entry name, so the view needs an id from
        // resources; without one, this lookup throws.
        final String key = getResources().getResourceEntryName(getId());
        // Set before the listener is attached, so restoring the stored state neither calls the
        // caller's listener nor rewrites the preference.
        check.setChecked(prefs.getBoolean(key, false));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean(key, isChecked).apply();
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }
}
