package com.galnelor.iwownfit.util;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_sleep_data;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.UserConfig;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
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

    /**
     * The sport table: type id, name string, icon, counted in repetitions (isTime), kcal per kg
     * and hour (for counted sports, per kg and 60 repetitions). Types 1 and 5 count steps.
     */
    private static final Object[][] SPORTS = {
            {1, R.string.sport_name_walk, R.drawable.sport_walk, false, 3.5},
            {5, R.string.sport_name_run, R.drawable.sport_run, false, 8.0},
            {2, R.string.sport_name_cycling, R.drawable.sport_cycling, false, 7.5},
            {3, R.string.sport_name_swim, R.drawable.sport_swim, false, 8.0},
            {4, R.string.sport_name_badminton, R.drawable.sport_badminton, false, 5.5},
            {9, R.string.sport_name_yoga, R.drawable.sport_yoga, false, 2.5},
            {6, R.string.sport_name_situp, R.drawable.sport_situp, true, 0.5},
            {7, R.string.sport_name_pushup, R.drawable.sport_pushup, true, 0.6},
            {8, R.string.sport_name_rope, R.drawable.sport_rope, true, 0.2},
    };

    private static Object[] sport(int sportType) {
        for (Object[] s : SPORTS) {
            if ((Integer) s[0] == sportType) {
                return s;
            }
        }
        return null;
    }

    /** Number of sports in the table; getSportTypeAt(i) gives their types in list order. */
    public static int getSportCount() {
        return SPORTS.length;
    }

    public static int getSportTypeAt(int index) {
        return (Integer) SPORTS[index][0];
    }

    /** The type whose name string is sportName, or 0 for none. */
    public static int getSporyType(Context context, String sportName) {
        for (Object[] s : SPORTS) {
            if (context.getString((Integer) s[1]).equals(sportName)) {
                return (Integer) s[0];
            }
        }
        return 0;
    }

    /** which 0: the name string id; 2: the icon drawable id (0 for an unknown type). */
    public static int getSporyImgOrName(int which, int sportType) {
        Object[] s = sport(sportType);
        if (s == null) {
            return 0;
        }
        return which == 2 ? (Integer) s[2] : (Integer) s[1];
    }

    /** Whether the sport counts repetitions (its target is a count, not minutes or steps). */
    public static boolean isTime(int sportType) {
        Object[] s = sport(sportType);
        return s != null && (Boolean) s[3];
    }

    /** kcal per kg and hour of the sport (0 for an unknown type). */
    public static double getCal(int sportType) {
        Object[] s = sport(sportType);
        return s == null ? 0 : (Double) s[4];
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Metres (a number string) as kilometres with two decimals. */
    public static String meterToKM(String meter) {
        return String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(meter) / 1000);
    }

    public static double meterToMile(double meter) {
        return meter / 1609.344;
    }

    /** The current user's sleep segments of the given day, in the order they were stored. */
    public static ArrayList<TB_v3_sleep_data> getSleepList(Context context, DateUtil date) {
        return new ArrayList<TB_v3_sleep_data>(DataSupport.where("uid = ? and year = ? and month = ? and day = ?",
                UserConfig.getInstance(context).getNewUID() + "", date.getYear() + "", date.getMonth() + "",
                date.getDay() + "").order("id asc").find(TB_v3_sleep_data.class));
    }

    /**
     * Sleep score, 0 to 100: 70 points for the total against 8 hours, plus 30 for deep sleep
     * against a quarter of the total (each part capped at its points); 0 without sleep.
     */
    public static int getSleepScore(int totalSleep, int deepSleep) {
        if (totalSleep <= 0) {
            return 0;
        }
        float total = Math.min(1f, totalSleep / 480f);
        float deep = Math.min(1f, Math.max(0, deepSleep) / (totalSleep / 4f));
        return Math.round(70 * total + 30 * deep);
    }

    /**
     * Today's score, 0 to 100: half from activity, half from sleep. Activity is the day's kcal
     * against a fifth of the basal estimate 10*weight(kg) + 6.25*height(cm), capped at 50 points;
     * sleep is half the sleep score. The flag is not used: weight and height come in metric.
     */
    public static int getScore(Context context, float calories, int weight, int height, boolean english,
                               int totalSleep, int deepSleep) {
        float goal = (10 * weight + 6.25f * height) / 5;
        float activity = goal <= 0 ? 0 : Math.max(0, Math.min(1f, calories / goal));
        return Math.round(50 * activity + getSleepScore(totalSleep, deepSleep) / 2f);
    }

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
