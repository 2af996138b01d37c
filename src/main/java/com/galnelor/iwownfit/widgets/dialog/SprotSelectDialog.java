/*
 * Builds one tappable row for each sport in Utils' table, in table order, each showing the sport's
 * name with its icon on the left. Tapping a row reports the name string rather than the sport
 * type, and the dialog stays open.
 */
package com.galnelor.iwownfit.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.util.Utils;

/**
 * Dialog listing the sports of Utils' table; a tap passes the sport's name to the listener.
 */
public class SprotSelectDialog extends Dialog {

    public interface OnSportSelectConfirmListener {
        void OnSportSelectConfirm(String sportName);
    }

    private OnSportSelectConfirmListener listener;

    public SprotSelectDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sport_select);
        setTitle(R.string.sport_select);
        ViewGroup list = findViewById(R.id.sport_select_list);
        for (int i = 0; i < Utils.getSportCount(); i++) {
            int type = Utils.getSportTypeAt(i);
            // Inflated with the list as parent but not attached, so the item layout's parameters
            // apply; the row is added at the end of the loop.
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_sport_select_item, list, false);
            // As used on these two lines, code 0 yields the string resource of the name and code 2
            // the drawable resource of the icon.
            final String name = context.getString(Utils.getSporyImgOrName(0, type));
            row.setText(name);
            Drawable icon = context.getResources().getDrawable(Utils.getSporyImgOrName(2, type));
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the caller dismisses the dialog
                    if (listener != null) {
                        listener.OnSportSelectConfirm(name);
                    }
                }
            });
            list.addView(row);
        }
    }

    /**
     * Sets the listener for row taps; each call replaces the last.
     */
    public void setOnTargetConfirmListener(OnSportSelectConfirmListener listener) {
        this.listener = listener;
    }
}
