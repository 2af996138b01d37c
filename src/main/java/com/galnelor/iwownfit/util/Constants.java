package com.galnelor.iwownfit.util;

/**
 * App-wide constants.
 */
public class Constants {

    /** The app's debug switches, switched on from the login screen and restored at start. */
    public static class Debug {
        public static boolean DEBUG = false;
        public static boolean flag = false;
    }
}
