/*
 * setLevel clamps the score to 0..100 and redraws. onDraw paints the picture first, then a
 * clockwise arc of score × 3.6 degrees from the top over it.
 */
package com.galnelor.iwownfit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Today's score as a ring around the user's picture: the ring fills with the score (0 to 100).
 */
public class TargetView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int level;

    public TargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.rgb(46, 160, 67));
        // Fixed 8 px padding keeps the picture inside the 6 px ring stroke.
        setPadding(8, 8, 8, 8);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setLevel(int score) {
        level = Math.max(0, Math.min(100, score));
        invalidate();
    }

    public void setImageView(int drawableRes) {
        setImageResource(drawableRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 3 px inset, half the stroke width, keeps the ring inside the view's edges.
        ring.set(3, 3, getWidth() - 3, getHeight() - 3);
        // Example: a score of 25 sweeps 90 degrees, from twelve to three o'clock.
        canvas.drawArc(ring, -90, level * 360 / 100f, false, paint);
    }
}
