package com.galnelor.iwownfit.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view once around its centre and tells its listener how far the turn has come.
 */
public class RotateAnimation extends Animation {

    /** Hears the interpolated time (0 to 1) of each animation frame. */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private InterpolatedTimeListener listener;
    private float centerX;
    private float centerY;

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        t.getMatrix().setRotate(360 * interpolatedTime, centerX, centerY);
    }
}
