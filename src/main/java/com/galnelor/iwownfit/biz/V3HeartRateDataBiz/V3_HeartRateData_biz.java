package com.galnelor.iwownfit.biz.V3HeartRateDataBiz;

import com.galnelor.iwownfit.SQLiteTable.TB_v3_heartRate_data;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Reads the stored heart-rate data.
 */
public class V3_HeartRateData_biz {

    /** The day's last heart rate of the uid, 0 when none is stored. */
    public int query53Last(String uid, int year, int month, int day) {
        List<TB_v3_heartRate_data> list = DataSupport.where("uid = ? and year = ? and month = ? and day = ?",
                uid, year + "", month + "", day + "").order("start_time desc").find(TB_v3_heartRate_data.class);
        return list.isEmpty() ? 0 : list.get(0).getRate();
    }
}
