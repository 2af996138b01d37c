package com.galnelor.iwownfit.activity.weight;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import com.google.gson.Gson;
import com.galnelor.iwownfit.biz.V3SportDataBiz.V3_weight_biz;
import com.galnelor.iwownfit.moldel.PersonInfo;
import com.galnelor.iwownfit.moldel.ScaleOnceData;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.TimeUtil;
import com.galnelor.iwownfit.util.Util;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * Listens to user actions from the UI, retrieves the data and updates
 * the UI as required.
 */

public class WeightPersenter implements WeightContract.Presenter, BluetoothAdapter.LeScanCallback {


    private final WeightContract.View mWeightView;
    private Context mContext;
    private BluetoothAdapter mBTAdapter, mBluetoothAdapter;
    private BluetoothDevice mDevice;
    private BluetoothGatt mConnGatt;
    /**
     * Standard Client Characteristic Configuration descriptor; writing it is what makes the remote
     * side start or stop sending notifications.
     */
    protected static final UUID CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");// 通知
    private BluetoothGattCharacteristic writeCharacter = null;
    private String deviceResponse;
    /**
     * Reset to 0 both on construction and in onDestory.
     */
    private int state = 0;
    private V3_weight_biz v3_weight_biz;

    public WeightPersenter(Context mContext, WeightContract.View weightView) {
        System.out.println("进入WeightPersenter初始化ing");
        this.mContext = mContext;
        this.mWeightView = weightView;
        state = 0;
        v3_weight_biz = new V3_weight_biz();

    }

    @Override
    public void downloadWeightData() {

    }

    @Override
    public void upLoadWeightData() {
        LogUtil.i("进入上传体重");
        //1.查出需要上传的记录
        if (v3_weight_biz.query_UPLOAD(UserConfig.getInstance(mContext).getNewUID() + "") > 0) {

        }

    }

    @Override
    public void startScan() {
        // Tears down any earlier connection before a rescan. disconnect comes before close, and
        // the field is nulled so no later call touches a closed GATT client.
        if(mDevice!=null){//重新扫描前主动断开
            if(mConnGatt!=null){
                System.out.println("主动断开连接");
                mConnGatt.disconnect();
                mConnGatt.close();
                mConnGatt=null;

            }

        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestory() {
        state = 0;
        // Same teardown as startScan, but it runs even when no device was recorded. mDevice is
        // cleared afterwards.
        if (mConnGatt != null) {
            System.out.println("主动断开连接");
            mConnGatt.disconnect();
            mConnGatt.close();
            mConnGatt = null;
        }
        mDevice = null;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        System.out.println("发现设备:" + device.getName() + "," + device.getAddress());


    }

    /**
     * Builds the 8-byte user frame: command 0xFE, user id, gender, user type, height, age, unit,
     * checksum. Age 24 and height 170 are used when no user info is stored.
     */
    private byte[] getUserInfo() {
        byte[] msg = new byte[8];
        int age_user = 24;
        int height_user = 170;
        String user_info = UserConfig.getInstance(mContext).getUserInfo();
        if (user_info != null && !"".equals(user_info)) {
            new Gson();
            PersonInfo pi = Util.getInfo(user_info);
            // The birthday must start with the year before the first '-'. Age is the current year
            // minus the birth year, ignoring month and day.
            if ((pi.getBirthday() != null) && pi.getBirthday().length() > 4) {
                String[] birthdays = pi.getBirthday().split("-");
                age_user = Integer.parseInt(TimeUtil.getDateYear())
                        - Integer.parseInt(birthdays[0]);
            }
            // A non-numeric height throws NumberFormatException.
            height_user = Integer.parseInt(pi.getHeight());
        }

        // Defaults to 1 when no gender is stored. Any stored value other than "male" gives 0.
        int gender = 1;
        if (UserConfig.getInstance(mContext).getGender() != null) {
            if (UserConfig.getInstance(mContext).getGender().equals("male")) {
                gender = 1;
            } else {
                gender = 0;
            }
        }


        int REQUEST_USER_INFORMATION_COMMAND = 0xFE;// 设置指令
        int userId = 0;//用户ID
        int USER_SYNCHRONIZATION = 0;//用户类型不知道是干嘛的.
        int UNIT_KG = 1; // LB单位还是KG
        // XOR of bytes 1 to 6. Example: gender 1, type 0, height 170, age 24, unit 1 gives
        // 0^1^0^170^24^1 = 178 (0xB2).
        int checksum = userId ^ gender ^ USER_SYNCHRONIZATION ^ height_user ^ age_user ^ UNIT_KG;
        msg[0] = (byte) REQUEST_USER_INFORMATION_COMMAND;
        msg[1] = (byte) userId;
        msg[2] = (byte) gender;
        msg[3] = (byte) USER_SYNCHRONIZATION;
        // The byte cast keeps only the low 8 bits, so heights above 255 wrap.
        msg[4] = (byte) height_user;
        msg[5] = (byte) age_user;
        msg[6] = (byte) UNIT_KG;
        msg[7] = (byte) checksum;
        return msg;
    }


    /**
     * Null results are only logged. Subscribers receive EventScan only for non-null data.
     */
    void showResult(ScaleOnceData result) {
        if (result == null) {
            System.out.println("showResult无数据");
        } else {
            System.out.println("showResult有数据");
            EventBus.getDefault().post(new EventScan(result));
        }
    }

    /**
     * Needs mConnGatt set and the service present; getService returns null otherwise. Both the
     * local flag and the descriptor write are needed for notifications. Returns whether the
     * descriptor write was started.
     */
    @SuppressLint("NewApi")
    public boolean setCharacteristicNotification(BluetoothDevice device,
                                                 UUID main_uuid, UUID chara_uuid, boolean enables) {

        BluetoothGattCharacteristic characteristic = mConnGatt.getService(
                main_uuid).getCharacteristic(chara_uuid);

        mConnGatt.setCharacteristicNotification(characteristic, enables);
        BluetoothGattDescriptor descriptor = characteristic
                .getDescriptor(CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID);
        descriptor
                .setValue(enables ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : new byte[]{0x00, 0x00});
        return mConnGatt.writeDescriptor(descriptor);
    }

}
