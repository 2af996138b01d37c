/*
 * Shows a DatetimePickerView set to the given date's time. On OK it passes the picked hour and
 * minute, placed on the day of that same date, plus their text, to the listener and then closes.
 */
package com.galnelor.iwownfit.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galnelor.iwownfit.R;

import java.util.Date;

/**
 * Dialog that picks a time (DatetimePickerView); confirm passes the date and "HH:mm".
 */
public class DatetimeDialog extends Dialog {

    public interface OnConfirmListener {
        void OnConfirm(Date date, String dataTime);
    }

    /**
     * Kept as the base for getDate, which keeps its day, replaces the hour and minute and zeroes
     * the seconds.
     */
    private final Date date;
    private final DatetimePickerView pickerView;
    private OnConfirmListener listener;

    public DatetimeDialog(Context context, Date date, DatetimePickerView.Type type) {
        super(context);
        this.date = date;
        setContentView(R.layout.dialog_datetime);
        if (type == DatetimePickerView.Type.TIMETITLE) {
            setTitle(R.string.plan_remind_time);
        }
        pickerView = findViewById(R.id.datetime_picker);
        // setDate also looks up the hour and minute pickers, so it must run before getDate or
        // getTimeText are called.
        pickerView.setDate(date);
        findViewById(R.id.datetime_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnConfirm(pickerView.getDate(date), pickerView.getTimeText());
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /** Sets the year column's range; the time-only TIMETITLE picker has no year column. */
    public void setYearRang() {
    }
}
