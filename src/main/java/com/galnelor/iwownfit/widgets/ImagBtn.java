/*
 * Stacks a fixed-size icon over a centred label, both created in code, and sets each through its
 * own setter.
 */
package com.galnelor.iwownfit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image with a label under it.
 */
public class ImagBtn extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ImagBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 32 dp converted to pixels and truncated; at density 2.75 this gives 88 px for both width
        // and height.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        // The icon has a fixed square size, so any image resource is fitted into 32 dp whatever
        // its own size.
        addView(imageView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageIcon(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTextViewTextStr(String text) {
        textView.setText(text);
    }
}
