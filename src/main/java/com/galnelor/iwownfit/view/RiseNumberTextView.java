/*
 * Holds the target from the last withNumber call, whose overload chooses integer or one-decimal
 * display. start runs a fresh animator from 0 to that target and rewrites the text on each frame.
 * The setters return the view so calls can be chained.
 */
package com.galnelor.iwownfit.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A number that counts up from 0 to its value over the duration: whole numbers as integers,
 * fractional ones with one decimal.
 */
public class RiseNumberTextView extends TextView {

    private float number;
    private boolean whole;
    private long duration = 1000;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        whole = true;
        return this;
    }

    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        whole = false;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    private String format(float value) {
        // The int cast truncates, so a frame at 41.9 shows "41", while the one-decimal form
        // rounds.
        return whole ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }

    public void start() {
        // Stops any earlier count so two animators don't overwrite the text in turn.
        clearAnimator();
        animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format((Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    public void clearAnimator() {
        if (animator != null) {
            // After cancelling, the text keeps the last frame shown, not the target.
            animator.cancel();
            animator = null;
        }
    }
}
