package com.galnelor.iwownfit.util;

import java.util.Locale;

/**
 * Unit, score and sport helpers of the screens.
 */
public class Utils {

    /** Pounds in one kilogram. */
    private static final float LB_PER_KG = 2.2046226f;

    /** Kilograms as pounds, with one decimal ("70" gives "154.3"). */
    public static String kgToLB(String kg) {
        return String.format(Locale.ENGLISH, "%.1f", kgToLB(Float.parseFloat(kg)));
    }

    /** Kilograms as pounds. */
    public static float kgToLB(float kg) {
        return kg * LB_PER_KG;
    }
}
