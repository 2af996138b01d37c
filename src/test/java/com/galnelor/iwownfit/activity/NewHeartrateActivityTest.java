/*
 * Checks that NewHeartrateActivity groups the stored heart-rate rows by day for the current uid
 * and lists one row per day, newest first. row() saves a 2024 record with the given zone type,
 * minutes and kcal. texts() flattens a list row into one pipe-separated string, so a whole row is
 * compared at once.
 */
package com.galnelor.iwownfit.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_heartRate_data;
import com.galnelor.iwownfit.moldel.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewHeartrateActivityTest {

    /**
     * These are the zone views in the order the row shows them, which the expected strings follow.
     */
    private static final int[] ZONES = {R.id.heart_youyang, R.id.heart_wuyang, R.id.heart_xingfei,
            R.id.heart_zhifang, R.id.heart_xinglv};

    private static void row(long uid, int month, int day, int type, int min, float kcal) {
        new TB_v3_heartRate_data(uid, 2024, month, day, 600, type, min, kcal, 90).save();
    }

    /** The row's texts: total time, kcal, then each zone as "type min kcal". */
    private static String texts(View row) {
        StringBuilder s = new StringBuilder(((TextView) row.findViewById(R.id.day_total_time)).getText() + "|"
                + ((TextView) row.findViewById(R.id.day_total_calories)).getText());
        for (int id : ZONES) {
            ViewGroup zone = (ViewGroup) row.findViewById(id);
            s.append("|");
            for (int i = 0; i < zone.getChildCount(); i++) {
                s.append(i == 0 ? "" : " ").append(((TextView) zone.getChildAt(i)).getText());
            }
        }
        // A zone with no data joins its blank texts with spaces into "|  ", which this reduces to
        // "|"; that gives the trailing "|||" for the shorter day.
        return s.toString().replace("|  ", "|");
    }

    @Test
    public void listsOneRowADayNewestFirstWithItsZonesInOrder() {
        // Only uid 5's rows should show, so the uid 6 row on 2 March is left out.
        UserConfig.getInstance(RuntimeEnvironment.getApplication()).setNewUID(5);
        row(5, 3, 2, 2, 40, 100);
        row(5, 3, 2, 0, 20, 30);
        row(5, 3, 2, 0, 10, 20.4f);
        row(5, 3, 2, 1, 30, 60);
        row(5, 3, 2, 4, 15, 50);
        row(5, 3, 2, 3, 20, 70);
        row(5, 2, 29, 3, 5, 8);
        row(5, 2, 29, 1, 60, 90);
        row(6, 3, 2, 0, 99, 9);

        NewHeartrateActivity screen = Robolectric.buildActivity(NewHeartrateActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.heart_rate_list);
        assertEquals(2, list.getCount());
        // 2 March sums to 135 min, shown as 2h15min, and 330.4 kcal, shown as 330kcal. The two
        // type 0 rows merge into Warm-up 30min, with 50.4 kcal shown as 50.
        String full = "2h15min|330kcal|Warm-up 30min 50kcal|Fat burning 30min 60kcal|Aerobic 40min 100kcal"
                + "|Anaerobic 20min 70kcal|Maximum 15min 50kcal";
        // 29 February has 65 min and 98 kcal, over types 1 and 3 only.
        String fewer = "1h5min|98kcal|Fat burning 60min 90kcal|Anaerobic 5min 8kcal|||";
        assertEquals(full, texts(list.getChildAt(0)));
        assertEquals(fewer, texts(list.getChildAt(1)));
        // A recycled row keeps none of the earlier day's zones.
        assertEquals(fewer, texts(list.getAdapter().getView(1, list.getChildAt(0), list)));
    }
}
