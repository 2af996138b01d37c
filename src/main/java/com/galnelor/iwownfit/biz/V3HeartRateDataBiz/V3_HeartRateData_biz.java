/*
 * Reads a uid's TB_v3_heartRate_data rows through LitePal. query53Last takes the latest row of one
 * day. queryDayList walks all rows once, in day-then-zone order, and folds them into per-day
 * totals that carry per-zone minutes and kcal.
 */
package com.galnelor.iwownfit.biz.V3HeartRateDataBiz;

import android.content.Context;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_heartRate_data;
import com.galnelor.iwownfit.moldel.version_3.HeartRateData;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the stored heart-rate data.
 */
public class V3_HeartRateData_biz {

    /** The day's last heart rate of the uid, 0 when none is stored. */
    public int query53Last(String uid, int year, int month, int day) {
        // Sorted by start_time descending, so the first row is the day's latest.
        List<TB_v3_heartRate_data> list = DataSupport.where("uid = ? and year = ? and month = ? and day = ?",
                uid, year + "", month + "", day + "").order("start_time desc").find(TB_v3_heartRate_data.class);
        return list.isEmpty() ? 0 : list.get(0).getRate();
    }

    /** One HeartRateData per stored day of the uid, newest first; its zones in zone order. */
    public List<HeartRateData> queryDayList(Context context, String uid) {
        // This order keeps each day's rows together, with that day's zone types ascending and
        // adjacent, which the grouping loops below depend on.
        List<TB_v3_heartRate_data> rows = DataSupport.where("uid = ?", uid)
                .order("year desc, month desc, day desc, type").find(TB_v3_heartRate_data.class);
        // Indexed by the stored type, so every stored type must be a valid index of this array.
        String[] zones = context.getResources().getStringArray(R.array.heart_zone_types);
        List<HeartRateData> days = new ArrayList<>();
        int i = 0;
        while (i < rows.size()) {
            TB_v3_heartRate_data first = rows.get(i);
            int dayMin = 0;
            float dayKcal = 0;
            List<Map<String, String>> list = new ArrayList<>();
            // Rows of one day, a zone at a time.
            while (i < rows.size() && sameDay(first, rows.get(i))) {
                int type = rows.get(i).getType();
                int min = 0;
                float kcal = 0;
                // Sums one run of rows sharing a day and zone. Only this loop moves i, and each
                // run has at least one row, so every loop ends. For example, type 1 rows of 10 min
                // and 5.4 kcal and of 20 min and 3.3 kcal give min 30 and calorie 9.
                for (; i < rows.size() && sameDay(first, rows.get(i)) && rows.get(i).getType() == type; i++) {
                    min += rows.get(i).getMinutes();
                    kcal += rows.get(i).getCalorie();
                }
                Map<String, String> map = new HashMap<>();
                map.put("min", min + "");
                map.put("type", zones[type]);
                map.put("calorie", Math.round(kcal) + "");
                list.add(map);
                dayMin += min;
                dayKcal += kcal;
            }
            // Rounded from the float sum, not from the rounded zones, so zones of 2.5 and 2.5 kcal
            // show 3 and 3 while the day shows 5.
            days.add(new HeartRateData(dayMin, context.getString(R.string.heart_kcal, Math.round(dayKcal) + ""), list));
        }
        return days;
    }

    private static boolean sameDay(TB_v3_heartRate_data a, TB_v3_heartRate_data b) {
        return a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDay() == b.getDay();
    }
}
