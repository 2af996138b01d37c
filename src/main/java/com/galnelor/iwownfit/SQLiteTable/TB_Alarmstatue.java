package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

/**
 * An alarm of a user set on the band: its hour and minute.
 */
public class TB_Alarmstatue extends DataSupport {

    private String uid;
    private int ac_Hour;
    private int ac_Minute;

    public TB_Alarmstatue() {
    }

    public TB_Alarmstatue(String uid, int ac_Hour, int ac_Minute) {
        this.uid = uid;
        this.ac_Hour = ac_Hour;
        this.ac_Minute = ac_Minute;
    }

    public int getAc_Hour() {
        return ac_Hour;
    }

    public int getAc_Minute() {
        return ac_Minute;
    }
}
