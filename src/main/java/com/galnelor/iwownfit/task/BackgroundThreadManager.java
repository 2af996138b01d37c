package com.galnelor.iwownfit.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread running the band tasks it is given, in order.
 */
public class BackgroundThreadManager {

    private static BackgroundThreadManager instance;

    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    public static synchronized BackgroundThreadManager getInstance() {
        if (instance == null) {
            instance = new BackgroundThreadManager();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        thread.execute(task);
    }
}
