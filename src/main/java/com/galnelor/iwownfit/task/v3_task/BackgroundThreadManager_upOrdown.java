package com.galnelor.iwownfit.task.v3_task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread that runs the queued upload/download tasks in order.
 */
public class BackgroundThreadManager_upOrdown {

    private static BackgroundThreadManager_upOrdown instance;

    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "upOrdown");
        t.setDaemon(true);
        return t;
    });

    public static synchronized BackgroundThreadManager_upOrdown getInstance() {
        if (instance == null) {
            instance = new BackgroundThreadManager_upOrdown();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        thread.execute(task);
    }
}
