package com.galnelor.iwownfit.util;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.Locale;

/**
 * Unit, score and sport helpers of the screens.
 */
public class Utils {

    /** The device language, with its country when there is one: "en-US", "zh-CN", "de". */
    public static String getLanguageEnv() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** Shakes the view sideways, to point at a field that needs fixing. */
    public static void startShake(Context context, View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10 * context.getResources().getDisplayMetrics().density, 0, 0);
        shake.setInterpolator(new CycleInterpolator(4));
        shake.setDuration(500);
        view.startAnimation(shake);
    }
}
