/*
 * Exercises two data helpers over LitePal tables. The record helper queries rows per uid, counts
 * them by recordId, updates flags and deletes. The push helper counts messages by exact text and
 * deletes them by date. Each test saves its fixtures with one static helper per table. The
 * assertions also check that uid 8's rows stay untouched.
 */
package com.galnelor.iwownfit.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnelor.iwownfit.SQLiteTable.TB_AddRecord;
import com.galnelor.iwownfit.SQLiteTable.TB_PushSoft;
import com.galnelor.iwownfit.biz.RecordBiz.ChangeTypeRecordBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordAndPushBizTest {

    private static void record(String uid, int recordId, int sort, boolean flag) {
        TB_AddRecord r = new TB_AddRecord();
        r.setUid(uid);
        r.setRecordId(recordId);
        r.setSort(sort);
        r.setFlag(flag);
        r.save();
    }

    private static void push(String uid, String message, int year, int month, int day) {
        TB_PushSoft p = new TB_PushSoft();
        p.setUid(uid);
        p.setMessage(message);
        p.setYear(year);
        p.setMonth(month);
        p.setDay(day);
        p.save();
    }

    @Test
    public void recordsAreQueriedUpdatedAndDeletedPerUid() {
        ChangeTypeRecordBiz biz = ChangeTypeRecordBiz.getInstance();
        record("7", 4, 5, true);
        record("7", 0, 1, true);
        record("7", 1, 2, true);
        record("8", 0, 1, true);

        // The rows were saved with recordIds 4, 0 and 1, and uid 7's rows come back as 0, 1 and 4,
        // which is ascending by both sort and recordId.
        List<TB_AddRecord> rows = biz.queryAllRecord("7");
        assertEquals(3, rows.size());
        assertEquals(0, rows.get(0).getRecordId());
        assertEquals(1, rows.get(1).getRecordId());
        assertEquals(4, rows.get(2).getRecordId());

        // The call returns 1 for recordId 0, which uid 7 has once, and 0 for recordId 2, which uid
        // 7 lacks.
        assertEquals(1, biz.queryDatabyDate(0, "7"));
        assertEquals(0, biz.queryDatabyDate(2, "7"));

        biz.updateExistsRecord("7", 0, false);
        assertFalse(biz.queryAllRecord("7").get(0).isFlag());
        assertTrue(biz.queryAllRecord("7").get(1).isFlag());
        assertTrue(biz.queryAllRecord("8").get(0).isFlag());
        biz.updateExistsRecord("7", 0, true);
        assertTrue(biz.queryAllRecord("7").get(0).isFlag());

        // The returned count is the number of rows removed, so repeating the same delete yields 0.
        assertEquals(1, biz.deleteData(0, "7"));
        assertEquals(0, biz.deleteData(0, "7"));
        assertEquals(2, biz.queryAllRecord("7").size());
        assertEquals(1, biz.queryAllRecord("8").size());
    }

    @Test
    public void pushesAreCountedAndClearedByDate() {
        SoftPushBiz biz = new SoftPushBiz();
        push("7", "hello", 2026, 12, 3);
        push("7", "hello", 2026, 12, 10);
        push("7", "hello there", 2026, 12, 3);
        push("7", "hello", 2026, 11, 3);
        push("8", "hello", 2026, 12, 3);

        // Messages must match exactly: uid 7's three "hello" rows count across different days and
        // months, while "hello there" does not.
        assertEquals(3, biz.queryMessagePush("7", "hello"));
        assertEquals(1, biz.queryMessagePush("8", "hello"));

        // Both removed rows belong to uid 7 and have day 3, and one of them is "hello there". The
        // 12-10 row and uid 8's row remain, which leaves two day-3 rows.
        assertEquals(2, biz.deleteDatabyDate("7", 2026, 12, 5));
        assertEquals(2, biz.queryMessagePush("7", "hello"));
        assertEquals(0, biz.queryMessagePush("7", "hello there"));
        assertEquals(1, biz.queryMessagePush("8", "hello"));
        assertEquals(2, DataSupport.where("day = ?", "3").count(TB_PushSoft.class));
    }
}
