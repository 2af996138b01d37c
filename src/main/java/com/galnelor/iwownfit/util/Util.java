package com.galnelor.iwownfit.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.galnelor.iwownfit.moldel.PersonInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens.
 */
public class Util {

    /** The profile from its stored JSON, or null when none is stored. */
    public static PersonInfo getInfo(String json) {
        if (json == null || json.equals("")) {
            return null;
        }
        return new Gson().fromJson(json, PersonInfo.class);
    }

    /** Removes the log file that LogUtil's three-argument form writes. */
    public static boolean deleteKlogFile() {
        return LogUtil.getLogFile().delete();
    }

    /** "23FF28..." as bytes. */
    public static byte[] HexStr2Byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** name@host.domain */
    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    /** 7 to 15 digits, optionally after a "+". */
    public static boolean isPhoneNumber(String text) {
        return text != null && Pattern.matches("^\\+?\\d{7,15}$", text);
    }

    /** The bitmap as Base64 of its PNG, to store it as a string. */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** The user's country (the device locale's country code, e.g. "US"). */
    public static String getLocation(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    // The band models: the model name a screen is given, and how a band of that model begins its
    // name. A model's type is its place in the table, from 1.
    private static final String[] BAND_MODELS = {"i5plus", "i7", "v6", "ri", "i5pro", "i6pro", "i6hr", "i6nh", "i3mi"};
    private static final String[] BAND_NAMES = {"I5PLUS", "I7", "V6", "R1", "I5PRO", "I6PRO", "I6HR", "I6NH", "I3MI"};

    /** The type of a band model; 100 (any band) for a model not in the table. */
    public static int bracelet_type(String model) {
        for (int i = 0; i < BAND_MODELS.length; i++) {
            if (BAND_MODELS[i].equalsIgnoreCase(model)) {
                return i + 1;
            }
        }
        return 100;
    }

    /** The type of a band from its name, as bracelet_type gives it for the model; 0 when unknown. */
    public static int up_toServer(String deviceName) {
        if (deviceName != null) {
            for (int i = 0; i < BAND_NAMES.length; i++) {
                if (deviceName.toUpperCase(Locale.US).startsWith(BAND_NAMES[i])) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /** True when the app's process is not the one in front of the user. */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
