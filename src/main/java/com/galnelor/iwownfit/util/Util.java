package com.galnelor.iwownfit.util;

import com.galnelor.iwownfit.moldel.PersonInfo;
import com.google.gson.Gson;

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
}
