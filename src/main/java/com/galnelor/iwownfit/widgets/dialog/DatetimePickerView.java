package com.galnelor.iwownfit.widgets.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.util.ScheduleUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * The picker of DatetimeDialog: an hour and a minute column.
 */
public class DatetimePickerView extends LinearLayout {

    /** TIMETITLE: a titled hour and minute picker. */
    public enum Type {
        TIMETITLE
    }

    private NumberPicker hour;
    private NumberPicker minute;

    public DatetimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the time of date. */
    public void setDate(Date date) {
        hour = findViewById(R.id.datetime_hour);
        minute = findViewById(R.id.datetime_minute);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(c.get(Calendar.MINUTE));
    }

    /** The picked time on the given date. */
    public Date getDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hour.getValue());
        c.set(Calendar.MINUTE, minute.getValue());
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    /** The picked time as "HH:mm". */
    public String getTimeText() {
        return ScheduleUtil.getStringTime(hour.getValue(), minute.getValue());
    }
}
