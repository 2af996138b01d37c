/*
 * Reads, counts, deletes and updates TB_AddRecord rows through LitePal, each selected by record id
 * together with uid, or by uid alone for the sorted listing. getInstance lazily creates one shared
 * instance and returns it on later calls. The count, delete and update methods print any exception
 * and then return 0 or leave the rows unchanged, so callers see the same result for a failure and
 * for no matching rows.
 */
package com.galnelor.iwownfit.biz.RecordBiz;

import com.galnelor.iwownfit.SQLiteTable.TB_AddRecord;
import com.galnelor.iwownfit.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ChangeTypeRecordBiz {

    private static ChangeTypeRecordBiz instance = null;

    public static ChangeTypeRecordBiz getInstance() {
        if (instance == null) {
            instance = new ChangeTypeRecordBiz();
        }
        return instance;
    }

    /**
     * 根据记录 id 和 uid 查询数据库中的记录
     *
     * @return 匹配的记录条数，出错时为 0
     */
    public int queryDatabyDate(int keyId, String uid) {
        LogUtil.i("记录key = " + keyId);
        int count = 0;
        try {
            // The int id is joined to an empty string because LitePal takes its where-arguments as
            // strings.
            count = DataSupport.where(" recordId=? AND uid=? ", keyId + "", uid).find(TB_AddRecord.class).size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public int deleteData(int keyID, String uid) {
        int index = 0;
        try {
            // Returns the number of rows LitePal reports as deleted, or 0 if none matched.
            index = DataSupport.deleteAll(TB_AddRecord.class, " recordId=? AND uid=? ", keyID + "", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public void updateExistsRecord(String uid, int keyId, boolean flag) {

        try {
            // This object is never saved on its own; it only carries the uid, recordId and flag
            // values that updateAll writes into every row matching uid and recordId.
            TB_AddRecord addRecord = new TB_AddRecord();
            addRecord.setUid(uid);
            addRecord.setRecordId(keyId);
            addRecord.setFlag(flag);
            // LitePal skips default values on update, so false must be set explicitly
            if (!addRecord.isFlag())
                addRecord.setToDefault("flag");
            addRecord.updateAll("uid = ? and recordId= ? ", uid, keyId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<TB_AddRecord> queryAllRecord(String uid) {
        // Unlike the other methods, this one lets exceptions reach the caller; rows come back in
        // ascending order of the sort column.
        return DataSupport.where("uid=?", uid).order("sort asc").find(TB_AddRecord.class);
    }
}
