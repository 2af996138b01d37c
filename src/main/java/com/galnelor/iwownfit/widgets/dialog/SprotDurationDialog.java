/*
 * Hosts a SportDurationTimedialogView set to the given sport type and, on OK, hands the view's
 * target string to the listener. Unlike BottomDialog, it leaves dismissing to the caller.
 */
package com.galnelor.iwownfit.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.view.SportDurationTimedialogView;

/**
 * Dialog that picks a sport target; confirm passes "<number><unit>" to OnWeightConfirm.
 */
public class SprotDurationDialog extends Dialog {

    public interface OnTargetConfirmListener {
        void OnWeightConfirm(String target);
    }

    private OnTargetConfirmListener listener;

    public SprotDurationDialog(Context context, SportDurationTimedialogView.TypeSport type) {
        super(context);
        setContentView(R.layout.dialog_sport_duration);
        setTitle(R.string.plan_choose_target);
        // Final so the click handler can read it; getTarget is called at tap time, so the listener
        // gets the current pick.
        final SportDurationTimedialogView view = findViewById(R.id.sport_duration_view);
        view.setType(type);
        findViewById(R.id.sport_duration_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the caller dismisses the dialog
                if (listener != null) {
                    listener.OnWeightConfirm(view.getTarget());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; with none set, OK does nothing.
     */
    public void setOnTargetConfirmListener(OnTargetConfirmListener listener) {
        this.listener = listener;
    }
}
