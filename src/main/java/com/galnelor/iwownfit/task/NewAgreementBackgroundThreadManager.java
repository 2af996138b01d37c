package com.galnelor.iwownfit.task;

/**
 * The background thread that writes queued frames to the band, in order.
 */
public class NewAgreementBackgroundThreadManager extends BackgroundThreadManager {

    private static NewAgreementBackgroundThreadManager instance;

    public static synchronized NewAgreementBackgroundThreadManager getInstance() {
        if (instance == null) {
            instance = new NewAgreementBackgroundThreadManager();
        }
        return instance;
    }
}
