package com.galnelor.iwownfit.biz.V3SportDataBiz;

import android.os.Bundle;

import com.galnelor.iwownfit.SQLiteTable.TB_v3_goal_sport_group;
import com.galnelor.iwownfit.util.Utils;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries and stores the user's sport plans (TB_v3_goal_sport_group).
 */
public class V3_sport_goalSportGroup_biz {

    /** Weekday bit of week_repeat: 1 = Monday = 0x40 ... 6 = Saturday = 0x02, 0 = Sunday = 0x01. */
    private static String weekBit(int week) {
        return String.valueOf(week == 0 ? 0x01 : 0x80 >> week);
    }

    /** Number of the uid's plans that repeat on the weekday. */
    public int query_count(String uid, int week) {
        return DataSupport.where("uid = ? and (week_repeat & ?) != 0", uid, weekBit(week))
                .count(TB_v3_goal_sport_group.class);
    }

    /** Sport types of the uid's plans that repeat on the weekday. */
    public List<Integer> query_sport_plan(String uid, int week) {
        List<Integer> types = new ArrayList<Integer>();
        for (TB_v3_goal_sport_group plan : DataSupport.where("uid = ? and (week_repeat & ?) != 0", uid, weekBit(week))
                .find(TB_v3_goal_sport_group.class)) {
            types.add(plan.getSport_type());
        }
        return types;
    }

    /** All plans of the uid, oldest first. */
    public List<TB_v3_goal_sport_group> query_all_plan(String uid) {
        return DataSupport.where("uid = ?", uid).order("goal_id").find(TB_v3_goal_sport_group.class);
    }

    /**
     * Stores the plan NewSportPlanActivity returned (its result extras): a new one for data_type 0,
     * else the uid's plan with that goal_id is updated.
     */
    public TB_v3_goal_sport_group save_sport_plan(String uid, Bundle b) {
        TB_v3_goal_sport_group plan = null;
        if (b.getInt("data_type") == 1) {
            List<TB_v3_goal_sport_group> old = DataSupport.where("uid = ? and goal_id = ?", uid,
                    String.valueOf(b.getLong("goal_id"))).find(TB_v3_goal_sport_group.class);
            if (!old.isEmpty()) {
                plan = old.get(0);
            }
        }
        if (plan == null) {
            plan = new TB_v3_goal_sport_group();
        }
        int type = b.getInt("sporttype");
        int target = b.getInt("sportdurationtime");
        boolean counted = type == 1 || type == 5 || Utils.isTime(type);
        plan.setUid(Long.parseLong(uid));
        plan.setGoal_id(b.getLong("goal_id"));
        plan.setSport_type(type);
        plan.setCount(counted ? target : 0);
        plan.setDuration(counted ? 0 : target);
        plan.setClock_time(b.getInt("clockswitch") == 1 ? b.getLong("remindtime") : 86401);
        plan.setWeek_repeat(b.getByte("weekByte") & 0xFF);
        plan.setGoal_calorie(b.getDouble("cal"));
        plan.setWeek(b.getString("week"));
        plan.save();
        return plan;
    }
}
