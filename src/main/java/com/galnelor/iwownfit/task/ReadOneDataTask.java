/*
 * Runnable that asks the band connection to read one characteristic, named by its id string. The
 * context is used only to obtain the WristBandDevice instance, and run returns nothing read.
 */
package com.galnelor.iwownfit.task;

import android.content.Context;

import com.iwown.android_iwown_ble.bluetooth.WristBandDevice;

/**
 * Reads one characteristic of the band.
 */
public class ReadOneDataTask implements Runnable {

    private final Context context;
    private final String characteristic;

    public ReadOneDataTask(Context context, String characteristic) {
        this.context = context;
        this.characteristic = characteristic;
    }

    @Override
    public void run() {
        WristBandDevice.getInstance(context).readCharacteristic(characteristic);
    }
}
