package com.galnelor.iwownfit.task.v3_task;

import com.galnelor.iwownfit.task.BackgroundThreadManager;

/**
 * One background thread that runs the queued upload/download tasks in order.
 */
public class BackgroundThreadManager_upOrdown extends BackgroundThreadManager {

    private static BackgroundThreadManager_upOrdown instance;

    public static synchronized BackgroundThreadManager_upOrdown getInstance() {
        if (instance == null) {
            instance = new BackgroundThreadManager_upOrdown();
        }
        return instance;
    }
}
