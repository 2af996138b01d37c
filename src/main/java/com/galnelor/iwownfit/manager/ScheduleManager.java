package com.galnelor.iwownfit.manager;

import com.galnelor.iwownfit.SQLiteTable.TB_schedulestatue;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.UserConfig;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Keeps the user's schedule: whether it is being written to the band and today's entry to show.
 */
public class ScheduleManager {

    private static ScheduleManager instance;

    private volatile boolean isBusyWriting;

    public static synchronized ScheduleManager getInstance() {
        if (instance == null) {
            instance = new ScheduleManager();
        }
        return instance;
    }

    /** True while the schedule is being written to the band. */
    public boolean getIsBusyWriting() {
        return isBusyWriting;
    }

    public void setIsBusyWriting(boolean busy) {
        isBusyWriting = busy;
    }

    /** The current user's last schedule entry of today (latest time), or null when today has none. */
    public TB_schedulestatue getCurEffectLastTime() {
        DateUtil date = new DateUtil();
        List<TB_schedulestatue> list = DataSupport.where("uid = ? and year = ? and month = ? and day = ?",
                UserConfig.getInstance().getNewUID() + "", date.getYear() + "", date.getMonth() + "",
                date.getDay() + "").order("hour desc, minute desc").find(TB_schedulestatue.class);
        return list.isEmpty() ? null : list.get(0);
    }
}
