package com.galnelor.iwownfit.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galnelor.iwownfit.SQLiteTable.TB_v3_sleep_data;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_walk;
import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.eventbus.BleConnectStatue;
import com.galnelor.iwownfit.moldel.eventbus.ViewRefush;
import com.galnelor.iwownfit.moldel.version_3.CurrData_0x29;
import com.iwown.android_iwown_ble.bluetooth.WristBandCallback;
import com.iwown.android_iwown_ble.model.WristBand;

import org.litepal.crud.DataSupport;

import de.greenrobot.event.EventBus;

/**
 * Receives what the band reports: connection changes go out as BleConnectStatue events, sleep
 * frames (0x28) are stored as TB_v3_sleep_data rows, the day's totals (0x29) are stored in
 * UserConfig and today's TB_v3_walk row and posted as CurrData_0x29. Screens subclass it for their
 * own callbacks.
 */
public class BluetoothDataParseBiz extends Handler implements WristBandCallback {

    private static BluetoothDataParseBiz instance;

    protected final Context context;

    public BluetoothDataParseBiz(Context context) {
        super(Looper.getMainLooper());
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BluetoothDataParseBiz getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothDataParseBiz(context);
        }
        return instance;
    }

    @Override
    public void connectStatue(boolean isConnect) {
        EventBus.getDefault().post(new BleConnectStatue(isConnect));
    }

    @Override
    public void onWristBandFindNewAgreement(WristBand dev) {
        ZeronerApplication.newAPI = true;
    }

    @Override
    public void onCharacteristicWriteData() {
    }

    @Override
    public void dataFromWristband(int dataType, byte[] data) {
        if (dataType == 0x28) {
            parseSleep(data);
        } else if (dataType == 0x29) {
            parseDailyData(data);
        }
    }

    private static int word(byte[] data, int i) {
        return (data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8;
    }

    private static int dword(byte[] data, int i) {
        return word(data, i) | word(data, i + 2) << 16;
    }

    /** The day's totals: 0x23 0xFF 0x29 length, steps, distance (metres), kcal (LE, 4 bytes each). */
    private void parseDailyData(byte[] data) {
        if (data == null || data.length < 16 || (data[2] & 0xFF) != 0x29) {
            return;
        }
        int steps = dword(data, 4), metres = dword(data, 8), kcal = dword(data, 12);
        UserConfig config = UserConfig.getInstance(context);
        config.setDailyStep(steps + "");
        config.setDailydistance(metres + "");
        config.setDailycalory(kcal + "");
        config.save(context);
        TB_v3_walk walk = new TB_v3_walk();
        walk.setStep(steps);
        walk.setDistance(metres);
        walk.setCalorie(kcal);
        walk.setToDefault("uploaded");
        String today = new DateUtil().getSyyyyMMddDate();
        if (walk.updateAll("uid = ? and record_date = ? and data_from = ?",
                config.getNewUID() + "", today, config.getDerviceName()) == 0) {
            walk.setUid(config.getNewUID());
            walk.setRecord_date(today);
            walk.setData_from(config.getDerviceName());
            walk.save();
        }
        EventBus.getDefault().post(new CurrData_0x29(steps + "", kcal + ""));
    }

    /**
     * 0x23 0xFF 0x28 length, seq, 0, year-2000, month, day, 0, start, end, duration (LE minutes
     * of the day), sleep type, 2, whole start, whole end. A frame whose date is 0xFF ends the batch.
     */
    private void parseSleep(byte[] data) {
        if (data == null || data.length < 7 || (data[2] & 0xFF) != 0x28) {
            return;
        }
        if ((data[6] & 0xFF) == 0xFF) {
            EventBus.getDefault().post(new ViewRefush(40));
            return;
        }
        if (data.length < 22) {
            return;
        }
        long uid = UserConfig.getInstance(context).getNewUID();
        int year = 2000 + (data[6] & 0xFF), month = data[7] & 0xFF, day = data[8] & 0xFF;
        int start = word(data, 10), end = word(data, 12);
        // A segment sent twice is stored once.
        if (DataSupport.where("uid = ? and year = ? and month = ? and day = ? and start_time = ? and end_time = ?",
                uid + "", year + "", month + "", day + "", start + "", end + "").count(TB_v3_sleep_data.class) > 0) {
            return;
        }
        new TB_v3_sleep_data(uid, year, month, day, start, end, word(data, 14), data[16] & 0xFF,
                word(data, 18), word(data, 20), UserConfig.getInstance(context).getSleepDevice()).save();
    }
}
