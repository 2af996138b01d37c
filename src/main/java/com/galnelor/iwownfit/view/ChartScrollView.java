package com.galnelor.iwownfit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller around the weight chart.
 */
public class ChartScrollView extends HorizontalScrollView {

    public ChartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
