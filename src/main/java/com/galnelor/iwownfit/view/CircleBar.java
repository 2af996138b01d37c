/*
 * setSweepAngle only stores the target, and nothing changes on screen until startCustomAnimation
 * is called. That animates drawnAngle from 0 to the target over one second, redrawing on each
 * frame. onDraw paints the grey full ring and then the green arc of drawnAngle over it.
 */
package com.galnelor.iwownfit.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc of the sweep angle drawn over it from the top; startCustomAnimation grows
 * the arc from 0 to that angle.
 */
public class CircleBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Target in degrees; onDraw caps the painted arc at 360, so larger targets show a full ring.
     */
    private int sweepAngle;
    /**
     * The angle actually painted; it stays 0 until an animation runs.
     */
    private float drawnAngle;
    private ValueAnimator animator;

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 10 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(Color.parseColor("#D8DEE6"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#2E9E4F"));
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public void startCustomAnimation() {
        // Cancels any running animation first, so two animators don't overwrite drawnAngle in
        // turn.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, sweepAngle);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawnAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke width so the outer edge of the stroke stays inside the view
        // and isn't clipped.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        // Centres a square on the shorter side: in a 300x200 view the ring is 200 across and
        // shifted 50 px right.
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        canvas.drawArc(oval, -90, Math.min(drawnAngle, 360), false, arcPaint);
    }
}
