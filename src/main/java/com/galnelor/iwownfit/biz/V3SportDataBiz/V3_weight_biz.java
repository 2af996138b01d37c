package com.galnelor.iwownfit.biz.V3SportDataBiz;

import com.galnelor.iwownfit.SQLiteTable.TB_weight;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Queries over the stored weighings (TB_weight).
 */
public class V3_weight_biz {

    private static TB_weight first(List<TB_weight> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The uid's newest weighing, or null. */
    public TB_weight queryTB_weight_dateMax(long uid) {
        return first(DataSupport.where("uid = ?", String.valueOf(uid)).order("time_stamp desc, id desc")
                .find(TB_weight.class));
    }

    /** The uid's heaviest weighing, or null. */
    public TB_weight queryTB_weight_Max(long uid) {
        return first(DataSupport.where("uid = ?", String.valueOf(uid)).order("weight desc").find(TB_weight.class));
    }

    /** The uid's weighings for the chart, oldest first. */
    public List<TB_weight> getWeightList(long uid) {
        return DataSupport.where("uid = ?", String.valueOf(uid)).order("time_stamp asc, id asc").find(TB_weight.class);
    }

    /** The uid's weighings not yet uploaded. */
    public List<TB_weight> getWeightDataList(long uid) {
        return DataSupport.where("uid = ? and _uploaded = ?", String.valueOf(uid), "0").order("time_stamp asc")
                .find(TB_weight.class);
    }

    /** How many of the uid's weighings are not yet uploaded. */
    public int query_UPLOAD(String uid) {
        return DataSupport.where("uid = ? and _uploaded = ?", uid, "0").count(TB_weight.class);
    }

    /** Stores a new weighing of the uid. */
    public boolean saveWeight(long uid, TB_weight weight) {
        weight.setUid(uid);
        return weight.save();
    }
}
