/*
 * Gives BottomDialog's two buttons fixed labels and sends both taps to one listener, which tells
 * them apart by the number passed to choice.
 */
package com.galnelor.iwownfit.view.v3;

import android.content.Context;
import android.view.View;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.widgets.dialog.BottomDialog;

/**
 * A dialog at the bottom of the screen with two choices: 1 cancel, 2 selfie with the band.
 */
public class Bottom_select_dialog extends BottomDialog {

    public interface OnSelectBottomDialogListener {
        void OnConfirm(int type);
    }

    private OnSelectBottomDialogListener listener;

    public Bottom_select_dialog(Context context) {
        super(context);
        setButton1(context.getString(R.string.home_select_cancel), choice(1));
        setButton2(context.getString(R.string.home_select_selfie), choice(2));
    }

    /**
     * The listener field is read at click time, so setListener still works after construction;
     * BottomDialog has already dismissed the dialog when this handler runs.
     */
    private View.OnClickListener choice(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnConfirm(type);
                }
            }
        };
    }

    public void setListener(OnSelectBottomDialogListener listener) {
        this.listener = listener;
    }
}
