/*
 * Lays out one row with a name and its icon on the left and a number at the right end. Both parts
 * are created in code and filled through setters.
 */
package com.galnelor.iwownfit.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One body value of the weight screen: an icon, its name and its number.
 */
public class WeightTextView extends LinearLayout {

    private final TextView nameText;
    private final TextView numText;

    public WeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameText = new TextView(context);
        nameText.setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
        numText = new TextView(context);
        // Width 0 with weight 1 lets the name take all the width the number leaves, which pushes
        // the number to the right edge.
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNameText(String name) {
        nameText.setText(name);
    }

    public void setNumText(String num) {
        numText.setText(num);
    }

    public void setNameDrawable(Drawable drawable) {
        // setCompoundDrawables draws the drawable within its bounds, so the bounds are set to its
        // intrinsic size first; without this step it would draw at zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        nameText.setCompoundDrawables(drawable, null, null, null);
    }
}
