package com.galnelor.iwownfit.moldel;

/**
 * EventBus event: type 1 redraws after a unit change; any other type rebuilds the home panels,
 * showing the heart-rate panel when heart is true.
 */
public class EnglishUnits {

    private final int type;
    private final boolean heart;

    public EnglishUnits(int type, boolean heart) {
        this.type = type;
        this.heart = heart;
    }

    public int getType() {
        return type;
    }

    public boolean getHeart() {
        return heart;
    }
}
