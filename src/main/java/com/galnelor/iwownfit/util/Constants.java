package com.galnelor.iwownfit.util;

/**
 * App-wide constants.
 */
public class Constants {

    /** The band's characteristic holding the day's totals. */
    public static final String BAND_CHARACTERISTIC_DAILY = "0000ff29-0000-1000-8000-00805f9b34fb";

    /** The app's debug switches, switched on from the login screen and restored at start. */
    public static class Debug {
        public static boolean DEBUG = false;
        public static boolean flag = false;
    }
}
