/*
 * Builds its three children in code and places them with RelativeLayout rules. The left button is
 * pinned left and the right one right, both full height with a transparent background and white
 * text. The title is centred on the whole bar. Screens then set text, visibility and click
 * listeners through the setters; only the left button has default text.
 */
package com.galnelor.iwownfit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnelor.iwownfit.R;

/**
 * A screen's title bar: a left button, the title and a right button.
 */
public class TitleBarView extends RelativeLayout {

    private final Button leftBtn;
    private final TextView title;
    private final Button rightBtn;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftBtn = new Button(context);
        leftBtn.setId(R.id.title_bar_left_btn);
        leftBtn.setText(R.string.home_menu);
        title = new TextView(context);
        title.setId(R.id.title_bar_title);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        rightBtn = new Button(context);
        rightBtn.setId(R.id.title_bar_right_btn);
        int wrap = LayoutParams.WRAP_CONTENT;
        LayoutParams lp = new LayoutParams(wrap, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftBtn, lp);
        lp = new LayoutParams(wrap, wrap);
        // Centred on the whole bar, not between the buttons, so a long title can overlap them.
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
        lp = new LayoutParams(wrap, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightBtn, lp);
        for (Button b : new Button[]{leftBtn, rightBtn}) {
            b.setBackgroundColor(Color.TRANSPARENT);
            b.setTextColor(Color.WHITE);
        }
    }

    /** Visibility (View.VISIBLE/GONE...) of the left and right buttons; the bar has no images. */
    public void setCommonTitle(int leftImgVisibility, int leftBtnVisibility, int rightImgVisibility,
                               int rightBtnVisibility) {
        leftBtn.setVisibility(leftBtnVisibility);
        rightBtn.setVisibility(rightBtnVisibility);
    }

    /**
     * Takes a string resource id; this class has no setter for plain title text.
     */
    public void setTitleText(int resId) {
        title.setText(resId);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    /**
     * The right button starts with no text, so it stays blank until this is called, even when
     * visible.
     */
    public void setBtnRightText(String text) {
        rightBtn.setText(text);
    }

    public void setBtnLeftOnclickListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setBtnRightOnclickListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /**
     * The title is not clickable until a listener is set here, since setOnClickListener also makes
     * the view clickable.
     */
    public void setTitleTextOnclickListener(View.OnClickListener listener) {
        title.setOnClickListener(listener);
    }
}
