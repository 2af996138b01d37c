package com.galnelor.iwownfit.view;

/**
 * The sport screen's rotation: only its listener type is used (NewSportActivity implements it).
 */
public class RotateAnimation {

    /** Hears the interpolated time (0 to 1) of each animation frame. */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
