/*
 * Picks the endpoint for a code and sends the caller's body asynchronously. On result code 0 it
 * updates the local LitePal tables, then tells the listener. The body must match the code, because
 * store casts it: WeightUpSend for 17, WalkUpSend for 21, SportDownSend for 18 and 22.
 */
package com.galnelor.iwownfit.network;

import com.galnelor.iwownfit.SQLiteTable.TB_v3_walk;
import com.galnelor.iwownfit.SQLiteTable.TB_weight;
import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.moldel.retrofit_send.SportDownSend;
import com.galnelor.iwownfit.moldel.retrofit_send.WalkData;
import com.galnelor.iwownfit.moldel.retrofit_send.WalkUpSend;
import com.galnelor.iwownfit.moldel.retrofit_send.WeightData;
import com.galnelor.iwownfit.moldel.retrofit_send.WeightUpSend;
import com.galnelor.iwownfit.util.LogUtil;
import com.google.gson.Gson;

import org.litepal.crud.DataSupport;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sport data calls to the server: 17 weight upload, 18 weight download, 21 walk upload, 22 walk
 * download. Uploads mark the sent rows uploaded, downloads store the rows not yet stored. The
 * listener gets the server's result code on the main thread, 11000 when it can't be reached.
 */
public class RetrofitSportUtil {

    /**
     * Called once for each postNetWork that reaches enqueue. An unknown code returns earlier, and
     * the listener is never called.
     */
    public interface onWorkEndListener {
        void onNetWorkEnd(int result);
    }

    /**
     * Null with the no-arg constructor; results are then only logged.
     */
    private onWorkEndListener listener;

    public RetrofitSportUtil() {
    }

    public RetrofitSportUtil(onWorkEndListener listener) {
        this.listener = listener;
    }

    /**
     * Of map, only the "body" key is read.
     */
    public void postNetWork(final int code, HashMap<String, Object> map) {
        // A new proxy on each call, so a changed server URL applies from the next request.
        CloudService service = CloudService.create(ZeronerApplication.getInstance());
        final Object body = map.get("body");
        Call<NetResult> call;
        switch (code) {
            case 17:
                call = service.uploadWeight(body);
                break;
            case 18:
                call = service.downloadWeight(body);
                break;
            case 21:
                call = service.uploadWalk(body);
                break;
            case 22:
                call = service.downloadWalk(body);
                break;
            default:
                LogUtil.e("RetrofitSportUtil", "unknown code " + code);
                return;
        }
        call.enqueue(new Callback<NetResult>() {
            @Override
            public void onResponse(Call<NetResult> call, Response<NetResult> response) {
                NetResult result = response.body();
                // Retrofit gives a null body for a non-2xx answer. That case is reported as 90001
                // and nothing is stored.
                int retCode = result == null ? 90001 : result.retCode;
                if (retCode == 0) {
                    // store runs on the main thread before end, so the listener sees the tables
                    // already updated.
                    store(code, body, result);
                }
                end(code, retCode);
            }

            @Override
            public void onFailure(Call<NetResult> call, Throwable t) {
                LogUtil.e("RetrofitSportUtil", code + ": " + t);
                // IOException covers failures such as no connection or a timeout, reported as
                // 11000. Any other throwable is reported as 90001.
                end(code, t instanceof IOException ? 11000 : 90001);
            }
        });
    }

    private void store(int code, Object body, NetResult result) {
        Gson gson = new Gson();
        // For each sent weighing, a fresh row with only _uploaded set is written by updateAll to
        // every row matching its uid and time_stamp. A weighing with no matching row changes
        // nothing.
        if (code == 17) {
            for (WeightData data : ((WeightUpSend) body).getContent()) {
                TB_weight uploaded = new TB_weight();
                uploaded.set_uploaded(1);
                uploaded.updateAll("uid = ? and time_stamp = ?", String.valueOf(data.getUid()),
                        String.valueOf(data.getRecord_date()));
            }
        } else if (code == 21) {
            // Same for walks, matched on uid and the yyyyMMdd record_date.
            for (WalkData data : ((WalkUpSend) body).getContent()) {
                TB_v3_walk uploaded = new TB_v3_walk();
                uploaded.setUploaded(1);
                uploaded.updateAll("uid = ? and record_date = ?", String.valueOf(data.getUid()), data.getRecord_date());
            }
        } else if (code == 18) {
            long uid = ((SportDownSend) body).getUid();
            // Recorded before the rows are read, so isDownData(uid, code) is false from here until
            // the date changes.
            DataUtil.downDataDone(uid, code);
            // result.data must be a JSON array. The uid stored comes from the request, not from
            // each element. An element already stored under that uid and time_stamp is skipped, so
            // repeating a download adds no duplicates.
            for (WeightData data : gson.fromJson(result.data, WeightData[].class)) {
                if (DataSupport.where("uid = ? and time_stamp = ?", String.valueOf(uid),
                        String.valueOf(data.getRecord_date())).count(TB_weight.class) > 0) {
                    continue;
                }
                Calendar day = Calendar.getInstance();
                // record_date is in seconds, and the multiply by 1000 gives milliseconds. Because
                // the operand is a long, it does not overflow int. Calendar uses the device's time
                // zone, so month and day are the local day of the weighing.
                day.setTimeInMillis(data.getRecord_date() * 1000);
                TB_weight weight = new TB_weight();
                weight.setUid(uid);
                weight.setTime_stamp(data.getRecord_date());
                // Marked uploaded, which also puts the row among those that
                // DataUtil.deleteWeightData clears before the next due download.
                weight.set_uploaded(1);
                // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
                weight.setMonth(day.get(Calendar.MONTH) + 1);
                weight.setDay(day.get(Calendar.DAY_OF_MONTH));
                weight.setWeight(data.getWeight());
                weight.setBmi(data.getBmi());
                weight.setFat(data.getBodyfat());
                weight.setBone(data.getBone_weight());
                weight.setMuscle(data.getMuscule());
                weight.setWater(data.getWater());
                weight.setScale_calo(data.getCalorie());
                weight.setData_from(data.getData_from());
                weight.save();
            }
        } else if (code == 22) {
            long uid = ((SportDownSend) body).getUid();
            DataUtil.downDataDone(uid, code);
            // A day already stored for the uid keeps its local values, even when the server's
            // values differ.
            for (WalkData data : gson.fromJson(result.data, WalkData[].class)) {
                if (DataSupport.where("uid = ? and record_date = ?", String.valueOf(uid),
                        data.getRecord_date()).count(TB_v3_walk.class) > 0) {
                    continue;
                }
                TB_v3_walk walk = new TB_v3_walk();
                walk.setUid(uid);
                walk.setCalorie(data.getCalorie());
                walk.setData_from(data.getData_from());
                walk.setDistance(data.getDistance());
                walk.setRecord_date(data.getRecord_date());
                walk.setStep(data.getStep());
                walk.setUploaded(1);
                walk.save();
            }
        }
    }

    private void end(int code, int result) {
        // Every outcome is logged, including 11000 and 90001, before the listener hears of it.
        LogUtil.i("RetrofitSportUtil", code + " -> " + result);
        if (listener != null) {
            listener.onNetWorkEnd(result);
        }
    }
}
