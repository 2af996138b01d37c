/*
 * Values are kilograms, and setUtil changes only the printed figure to pounds, never a bar's
 * height. onMeasure widens the view to one column per value, so setDataList requests a new layout
 * while the unit and label setters only redraw.
 */
package com.galnelor.iwownfit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galnelor.iwownfit.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The weight chart: a bar per value (kg) scaled to the given maximum, its figure on top in kg or
 * lbs and its label below. As wide as its bars need, for a ChartScrollView to scroll.
 */
public class BarViewWeight extends View {

    private ArrayList<Float> dataList = new ArrayList<Float>();
    private ArrayList<String> bottomTextList = new ArrayList<String>();
    /**
     * The value that fills a bar to full height; larger values are clipped to full height, and 0
     * or below draws every bar flat.
     */
    private int max = 70;
    private boolean isEnglish;
    private final float column;
    private final float textSize;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarViewWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Each value gets a 64dp column, and its bar fills the middle half: a quarter column
        // either side of the centre.
        column = 64 * density;
        textSize = 12 * density;
        barPaint.setColor(Color.rgb(142, 194, 31));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** true: figures in lbs. */
    public void setUtil(boolean isEnglish) {
        this.isEnglish = isEnglish;
        invalidate();
    }

    public void setDataList(ArrayList<Float> dataList, int max) {
        this.dataList = dataList;
        this.max = max;
        requestLayout();
        invalidate();
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 10 values at density 2 need 10 * 128 = 1280 px. When the parent gives a size,
        // the view grows to it but never shrinks below its bars.
        int width = Math.max(getSuggestedMinimumWidth(), (int) (column * dataList.size()));
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = Math.max(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Leaves three text heights under the baseline for labels and two above the bar area for
        // the figures.
        float base = getHeight() - textSize * 3;
        float top = textSize * 2;
        for (int i = 0; i < dataList.size(); i++) {
            float value = dataList.get(i);
            float x = column * i + column / 2;
            // Example: with max 70, a value of 35 fills half the space between top and base.
            float h = max > 0 ? Math.min(1f, value / max) * (base - top) : 0;
            canvas.drawRect(x - column / 4, base - h, x + column / 4, base, barPaint);
            float shown = isEnglish ? Utils.kgToLB(value) : value;
            canvas.drawText(String.format(Locale.ENGLISH, "%.1f", shown), x, base - h - textSize / 2, textPaint);
            // A label list shorter than the data leaves the later bars without a label.
            if (i < bottomTextList.size()) {
                // Each space starts a new label line, drawn 1.2, 2.2, … text heights below the
                // baseline.
                String[] lines = bottomTextList.get(i).split(" ");
                for (int j = 0; j < lines.length; j++) {
                    canvas.drawText(lines[j], x, base + textSize * (j + 1.2f), textPaint);
                }
            }
        }
    }
}
