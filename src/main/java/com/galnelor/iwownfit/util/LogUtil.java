/*
 * Thin wrappers over android.util.Log: one-argument forms use the shared tag and two-argument
 * forms the caller's tag. Only d with a true flag also appends a timestamped line to the file from
 * getLogFile.
 */
package com.galnelor.iwownfit.util;

import android.util.Log;

import com.galnelor.iwownfit.common.ZeronerApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. The three-argument form also appends the line to the log file (klog.txt in the
 * app's files), which Util.deleteKlogFile removes.
 */
public class LogUtil {

    private static final String TAG = "iwownfit";

    /**
     * A new File object on each call, in the app's internal files directory; the first append
     * creates the file.
     */
    public static File getLogFile() {
        return new File(ZeronerApplication.getInstance().getFilesDir(), "klog.txt");
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, boolean toFile) {
        Log.d(tag, msg);
        if (toFile) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            // Opened in append mode and closed after each line by try-with-resources, so earlier
            // lines stay and no handle is left open.
            try (FileWriter writer = new FileWriter(getLogFile(), true)) {
                writer.write(time + " " + tag + " " + msg + "\n");
            } catch (IOException e) {
                // A failed write goes to logcat only and never reaches the caller.
                Log.e(TAG, "log file", e);
            }
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
