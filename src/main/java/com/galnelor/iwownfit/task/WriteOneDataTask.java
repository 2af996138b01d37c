/*
 * Runnable that hands one byte frame to the band connection when a task thread runs it. On a
 * single-thread manager, frames go out in submission order.
 */
package com.galnelor.iwownfit.task;

import android.content.Context;

import com.iwown.android_iwown_ble.bluetooth.WristBandDevice;

/**
 * Writes one frame to the band.
 */
public class WriteOneDataTask implements Runnable {

    private final Context context;
    /**
     * The array is kept by reference, so changing it before run changes what is written.
     */
    private final byte[] data;

    public WriteOneDataTask(Context context, byte[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        WristBandDevice.getInstance(context).write(data);
    }
}
