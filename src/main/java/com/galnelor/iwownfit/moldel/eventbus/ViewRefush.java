package com.galnelor.iwownfit.moldel.eventbus;

/**
 * EventBus event: stored data of a kind changed and the screens should redraw (40 = sleep).
 */
public class ViewRefush {

    private final int type;

    public ViewRefush(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
