package com.galnelor.iwownfit.biz.V3SportDataBiz;

import com.galnelor.iwownfit.SQLiteTable.TB_v3_walk;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Queries over the stored sport data.
 */
public class V3_all_sport_biz {

    /** The uid's walks not yet uploaded. */
    public List<TB_v3_walk> queryUploadWalk(long uid) {
        return DataSupport.where("uid = ? and uploaded = ?", String.valueOf(uid), "0").find(TB_v3_walk.class);
    }
}
