/*
 * Counts and deletes the stored notification records for third-party apps in TB_PushSoft through
 * LitePal, selecting them by uid together with either the message text or a date. Both methods
 * print any exception and return 0, the same value as when no rows match.
 */
package com.galnelor.iwownfit.biz;

import com.galnelor.iwownfit.SQLiteTable.TB_PushSoft;
import com.galnelor.iwownfit.util.LogUtil;

import org.litepal.crud.DataSupport;

/**
 * 该类仅用来处理 APP 应用里面 第三方软件推送业务
 */
public class SoftPushBiz {

    /**
     * 根据 uid 和消息内容 来查询 数据库内的通知记录条数
     */
    public int queryMessagePush(String uid, String message) {
        int index = 0;
        try {
            // count runs a counting query without loading the rows; the log line shows the result
            // next to the uid.
            index = DataSupport.where(" uid=? AND message=?", uid, message).count(TB_PushSoft.class);
            LogUtil.i("index = " + index + "//uid = " + uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 根据日期 清理相关日期数据
     *
     * @return 删除的记录条数
     */
    public int deleteDatabyDate(String uid, int year, int month, int day) {
        int index = 0;
        try {
            // Only the given year and month are matched, with every day up to and including the
            // given one: for month 3 and day 10, days 1 to 10 of month 3 are removed, while rows
            // from month 2 stay.
            index = DataSupport.deleteAll(TB_PushSoft.class, " uid= ? AND year= ? AND month=? AND day<= ?", uid, year + "", month + "", day + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

}
