package com.galnelor.iwownfit.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service; the band search screen stops it while it runs and starts it again.
 */
public class TimeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
