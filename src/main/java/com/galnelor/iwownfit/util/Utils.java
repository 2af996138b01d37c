package com.galnelor.iwownfit.util;

import android.content.Context;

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

    /** Kilograms (a number string) as pounds with one decimal. */
    public static String kgToLB(String kg) {
        return String.format(Locale.ENGLISH, "%.1f", Float.parseFloat(kg) * 2.2046226f);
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
}
