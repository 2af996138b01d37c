/*
 * Holds one weight as an int count of tenths of a kg. onTouchEvent turns drag distance into whole
 * steps from the value at touch down, and reports each change in kg. onDraw lays the marks out
 * around the same value, so the mark under the centre marker is always the current value.
 */
package com.galnelor.iwownfit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnelor.iwownfit.util.Utils;

/**
 * A horizontal weight ruler: a line every 0.1 kg, the value under the centre mark. Dragging it
 * changes the value (20 to 200 kg) and reports it in kg; initUtil(true) labels the marks in lbs.
 */
public class TuneWheel extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private static final int MIN = 200;
    private static final int MAX = 2000;

    /** The value in tenths of a kg. */
    private int value = 650;
    private boolean isEnglish;
    /**
     * Pixels per tenth (8 dp); it is both the gap between marks and the drag distance of one step.
     */
    private final float lineSpace;
    /**
     * Each move is measured from the touch-down point and value rather than from the last move, so
     * rounding never accumulates.
     */
    private float downX;
    private int downValue;
    private OnValueChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineSpace = 8 * density;
        paint.setStrokeWidth(density);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** true: label the marks in lbs. */
    public void initUtil(boolean isEnglish) {
        this.isEnglish = isEnglish;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downValue = value;
            // Keeps a scrolling parent from taking over the drag.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // dragging left brings the higher marks to the centre
            int v = Math.max(MIN, Math.min(MAX, downValue + Math.round((downX - event.getX()) / lineSpace)));
            // Fires only when the step actually changes; the listener gets value / 10, e.g. 653
            // gives 65.3.
            if (v != value) {
                value = v;
                invalidate();
                if (listener != null) {
                    listener.onValueChange(value / 10f);
                }
            }
            break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float bottom = getHeight();
        // Counts the marks that fit in half the width, plus one to cover the edge: at 720 px wide
        // and 16 px spacing that is 22 + 1 = 23 marks each side.
        int side = (int) (centre / lineSpace) + 1;
        paint.setColor(Color.GRAY);
        for (int t = Math.max(MIN, value - side); t <= Math.min(MAX, value + side); t++) {
            float x = centre + (t - value) * lineSpace;
            float len = t % 10 == 0 ? bottom / 2 : t % 5 == 0 ? bottom / 3 : bottom / 5;
            canvas.drawLine(x, 0, x, len, paint);
            if (t % 10 == 0) {
                // t is a multiple of 10 here, so t / 10 is the exact kg; lbs labels are rounded to
                // whole numbers.
                int label = isEnglish ? Math.round(Utils.kgToLB(t / 10f)) : t / 10;
                canvas.drawText(String.valueOf(label), x, bottom - paint.getTextSize() / 2, paint);
            }
        }
        paint.setColor(Color.rgb(142, 194, 31));
        canvas.drawRect(centre - lineSpace / 4, 0, centre + lineSpace / 4, bottom * 2 / 3, paint);
    }
}
