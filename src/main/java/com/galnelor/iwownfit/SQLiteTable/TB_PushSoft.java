/*
 * A LitePal row that is filled through setters and stored through DataSupport; the class offers no
 * getters, so its values come back out only through queries on the table.
 */
package com.galnelor.iwownfit.SQLiteTable;

import org.litepal.crud.DataSupport;

/**
 * A notification pushed by another app, kept per user and day.
 */
public class TB_PushSoft extends DataSupport {

    private String uid;
    private String message;
    /**
     * The date is kept as three separate columns, so matching a day means matching all three.
     */
    private int year;
    private int month;
    private int day;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
