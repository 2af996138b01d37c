/*
 * Inflates dialog_bottom, pins the window to the bottom edge at full width and keeps references to
 * its four views. The setters only change text and visibility. Both button setters go through
 * setButton, which wraps the caller's listener so that a tap first dismisses the dialog and then
 * runs that listener.
 */
package com.galnelor.iwownfit.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnelor.iwownfit.R;

/**
 * A dialog at the bottom of the screen with a title, a message and two buttons; either button
 * closes it.
 */
public class BottomDialog extends Dialog {

    private TextView title;
    private TextView message;
    private Button button1;
    private Button button2;

    public BottomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_bottom);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title = findViewById(R.id.bottom_dialog_title);
        message = findViewById(R.id.bottom_dialog_message);
        button1 = findViewById(R.id.bottom_dialog_button1);
        button2 = findViewById(R.id.bottom_dialog_button2);
    }

    public void setTitle(String text) {
        title.setText(text);
        // Visibility is set together with the text, so a title set after construction shows even
        // if the view started hidden.
        title.setVisibility(View.VISIBLE);
    }

    public void setMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /** listener may be null: the button then only closes the dialog. */
    public void setButton1(String text, View.OnClickListener listener) {
        setButton(button1, text, listener);
    }

    public void setButton2(String text, View.OnClickListener listener) {
        setButton(button2, text, listener);
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the caller's listener, so that listener runs on an already
                // closed dialog. Calling a button setter again replaces the earlier handler.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
