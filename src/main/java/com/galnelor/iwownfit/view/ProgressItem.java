package com.galnelor.iwownfit.view;

/**
 * One coloured span of CustomSeekBar: its share of the bar in percent and its colour resource id.
 */
public class ProgressItem {
    public int color;
    public float progressItemPercentage;
}
