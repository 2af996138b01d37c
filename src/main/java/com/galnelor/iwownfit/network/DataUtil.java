package com.galnelor.iwownfit.network;

import android.content.Context;

import com.galnelor.iwownfit.SQLiteTable.TB_v3_walk;
import com.galnelor.iwownfit.SQLiteTable.TB_weight;
import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.UserConfig;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Local sides of the server sync: when a download is due, today's walk, uploaded weights.
 */
public class DataUtil {

    private static final String PREFS = "down_data";

    /** A download (18 weight, 22 walk) is due when none succeeded today for that uid and code. */
    public static boolean isDownData(long uid, int code) {
        String day = ZeronerApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(uid + "_" + code, "");
        return !day.equals(new DateUtil().getSyyyyMMddDate());
    }

    /** Records a successful download today (RetrofitSportUtil). */
    static void downDataDone(long uid, int code) {
        ZeronerApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(uid + "_" + code, new DateUtil().getSyyyyMMddDate()).commit();
    }

    /** Today's stored walk into UserConfig's daily step, distance (metres) and calory. */
    public static void saveUserWalk(long uid, Context context) {
        List<TB_v3_walk> walks = DataSupport.where("uid = ? and record_date = ?", String.valueOf(uid),
                new DateUtil().getSyyyyMMddDate()).find(TB_v3_walk.class);
        if (walks.size() > 0) {
            TB_v3_walk walk = walks.get(0);
            UserConfig config = UserConfig.getInstance(context);
            config.setDailyStep(String.valueOf(walk.getStep()));
            config.setDailydistance(String.valueOf(walk.getDistance()));
            config.setDailycalory(String.valueOf(walk.getCalorie()));
            config.save(context);
        }
    }

    /** When a weight download is due, deletes the uid's uploaded weights (the download brings them back). */
    public static int deleteWeightData(long uid) {
        if (!isDownData(uid, 18)) {
            return 0;
        }
        return DataSupport.deleteAll(TB_weight.class, "uid = ? and _uploaded = ?", String.valueOf(uid), "1");
    }
}
