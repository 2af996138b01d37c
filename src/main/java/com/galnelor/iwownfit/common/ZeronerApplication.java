package com.galnelor.iwownfit.common;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Typeface;

import org.litepal.LitePal;

/**
 * The application: opens the database and holds the shared fonts and flags.
 */
public class ZeronerApplication extends Application {

    private static ZeronerApplication instance;

    /** Set when a band was chosen and the device screen opened. */
    public static boolean flag;
    /** The band speaks the newer protocol. */
    public static boolean newAPI;
    public static Typeface weightFont;
    public static Typeface newWeightFont;
    public static Typeface newfont;

    public static ZeronerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        weightFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        newWeightFont = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        newfont = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public boolean isSupportedBluetooth(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isEnabledBluetooth(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
