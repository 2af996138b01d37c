/*
 * Stand-in for the band SDK's Constants (the maker's SDK, not served): its debug switches.
 */
package com.iwown.android_iwown_ble.common;

public class Constants {

    public static class Debug {
        public static boolean DEBUG = false;
        public static boolean flag = false;
    }
}
