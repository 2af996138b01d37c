package com.galnelor.iwownfit.moldel.eventbus;

/**
 * EventBus event: the band connected (true) or disconnected (false).
 */
public class BleConnectStatue {

    private final boolean statue;

    public BleConnectStatue(boolean statue) {
        this.statue = statue;
    }

    public boolean isStatue() {
        return statue;
    }
}
