/*
 * A LitePal row for one sleep segment. Several rows can make up a night, and each carries that
 * night's all_start and all_end, so any single row gives the night's span. Getters cover the
 * segment bounds, type and night bounds, while uid, date, duration and source are only stored.
 */
package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

/**
 * One sleep segment read from the band: its day, start and end (minutes of the day), type
 * (3 deep, 4 light) and the whole night's start and end.
 */
public class TB_v3_sleep_data extends DataSupport {

    private long uid;
    private int year;
    private int month;
    private int day;
    private int start_time;
    private int end_time;
    /**
     * The value is stored as the caller gives it; the constructor does not check it against
     * end_time minus start_time.
     */
    private int duration;
    private int sleep_type;
    private int all_start;
    private int all_end;
    private String data_from;

    /**
     * LitePal builds loaded rows through this no-argument constructor.
     */
    public TB_v3_sleep_data() {
    }

    public TB_v3_sleep_data(long uid, int year, int month, int day, int start_time, int end_time, int duration,
                            int sleep_type, int all_start, int all_end, String data_from) {
        this.uid = uid;
        this.year = year;
        this.month = month;
        this.day = day;
        this.start_time = start_time;
        this.end_time = end_time;
        this.duration = duration;
        this.sleep_type = sleep_type;
        this.all_start = all_start;
        this.all_end = all_end;
        this.data_from = data_from;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getSleep_type() {
        return sleep_type;
    }

    public int getAll_start() {
        return all_start;
    }

    public int getAll_end() {
        return all_end;
    }
}
