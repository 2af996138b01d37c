/*
 * Paints the spans from initData side by side from the left padding, each a percentage of the
 * padded width, then lets SeekBar draw over them.
 */
package com.galnelor.iwownfit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

/**
 * A SeekBar whose track is drawn as coloured spans, one per ProgressItem (percentage, colour).
 */
public class CustomSeekBar extends SeekBar {

    private ArrayList<ProgressItem> mProgressItemsList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(ArrayList<ProgressItem> progressItemsList) {
        this.mProgressItemsList = progressItemsList;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mProgressItemsList != null) {
            // Example: a 200 px track with items of 30 and 70 gives spans of 60 and 140 px;
            // percentages that sum past 100 run beyond the right padding.
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The band is 6dp tall, centred vertically.
            float half = getResources().getDisplayMetrics().density * 3;
            float top = getHeight() / 2f - half;
            float left = getPaddingLeft();
            for (ProgressItem item : mProgressItemsList) {
                float right = left + width * item.progressItemPercentage / 100;
                // item.color is a colour resource id, resolved again on every draw.
                paint.setColor(getResources().getColor(item.color));
                canvas.drawRect(left, top, right, top + 2 * half, paint);
                left = right;
            }
        }
        // the thumb on top of the spans
        super.onDraw(canvas);
    }
}
