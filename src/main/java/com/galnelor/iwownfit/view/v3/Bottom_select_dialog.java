package com.galnelor.iwownfit.view.v3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galnelor.iwownfit.R;

/**
 * A dialog at the bottom of the screen with two choices: 1 cancel, 2 selfie with the band.
 */
public class Bottom_select_dialog extends Dialog {

    public interface OnSelectBottomDialogListener {
        void OnConfirm(int type);
    }

    private OnSelectBottomDialogListener listener;

    public Bottom_select_dialog(Context context) {
        super(context);
        setContentView(R.layout.bottom_select_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        choice(R.id.bottom_select_cancel, 1);
        choice(R.id.bottom_select_selfie, 2);
    }

    private void choice(int id, final int type) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.OnConfirm(type);
                }
            }
        });
    }

    public void setListener(OnSelectBottomDialogListener listener) {
        this.listener = listener;
    }
}
