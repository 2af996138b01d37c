package com.galnelor.iwownfit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.galnelor.iwownfit.moldel.PersonInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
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
}
