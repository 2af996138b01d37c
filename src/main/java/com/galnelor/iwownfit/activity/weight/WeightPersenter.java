/*
 * The body scale: it advertises the name "Body Fat Scale" and offers the service 0000fff0-0000-1000-
 * 8000-00805f9b34fb with a notify characteristic (0000fff4-...) and a write characteristic
 * (0000fff1-...). Once notifications are on, it is written the 8-byte user frame (getUserInfo)
 * and answers with a reading: 0xCF, then weight (0.1 kg), fat (0.1 %), bone (0.1 kg), muscle
 * (0.1 kg), water (0.1 %), kcal, big-endian 2 bytes each, then the visceral fat level (1 byte),
 * 14 bytes in all. Any other value is not a complete reading.
 */
package com.galnelor.iwownfit.activity.weight;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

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
    /**
     * The open GATT connection made in onLeScan; setCharacteristicNotification reads its services,
     * and startScan and onDestory disconnect, close and null it.
     */
    private BluetoothGatt mConnGatt;
    /**
     * Standard client characteristic configuration descriptor; writing the notify value to it
     * makes the scale push its readings.
     */
    protected static final UUID CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");// 通知
    static final String SCALE_NAME = "Body Fat Scale";
    static final UUID SCALE_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID SCALE_NOTIFY_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    static final UUID SCALE_WRITE_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * Set in onServicesDiscovered and read in onDescriptorWrite, so service discovery must finish
     * before the user frame can be sent.
     */
    private BluetoothGattCharacteristic writeCharacter = null;
    private String deviceResponse;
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
        // An earlier connection is closed before scanning again; the check is on mDevice, which
        // stays set after a match until onDestory clears it.
        if(mDevice!=null){//重新扫描前主动断开
            if(mConnGatt!=null){
                System.out.println("主动断开连接");
                mConnGatt.disconnect();
                mConnGatt.close();
                mConnGatt=null;

            }

        }
        // The default adapter is fetched on each scan and kept, so onLeScan and onDestory stop the
        // same scan that was started here.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothAdapter.startLeScan(this);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestory() {
        // Stops any running scan and releases the connection, leaving the presenter as it was
        // after construction so startScan can run again.
        state = 0;
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(this);
        }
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
        // Matching is by advertised name only; the first match stops the scan, so a second scale
        // in range is not connected.
        if (SCALE_NAME.equals(device.getName())) {
            mBluetoothAdapter.stopLeScan(this);
            mDevice = device;
            // autoConnect false asks for a direct connection now; the returned GATT is stored here
            // because setCharacteristicNotification works through mConnGatt, not the device.
            mConnGatt = device.connectGatt(mContext, false, mGattCallback);
        }
    }

    /**
     * Connected: discover the services. Services found: turn on the scale's notifications, then
     * (once the descriptor is written, one request at a time) write the user frame. A notified
     * value is the reading, or null when it is not a complete one.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only the connected state acts; a disconnect leaves mConnGatt in place for startScan
            // or onDestory to close.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The write characteristic is captured before notifications are enabled, because the
            // descriptor-write callback that sends the frame reads it.
            writeCharacter = gatt.getService(SCALE_SERVICE_UUID).getCharacteristic(SCALE_WRITE_UUID);
            setCharacteristicNotification(mDevice, SCALE_SERVICE_UUID, SCALE_NOTIFY_UUID, true);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Runs whatever the descriptor write status was; the frame is built fresh on each
            // connection, so profile changes made since the last one are picked up.
            writeCharacter.setValue(getUserInfo());
            gatt.writeCharacteristic(writeCharacter);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] v = characteristic.getValue();
            // Masking with 0xFF keeps bytes above 0x7F positive; any other length or first byte is
            // passed to showResult as null.
            if (v.length != 14 || (v[0] & 0xFF) != 0xCF) {
                showResult(null);
                return;
            }
            // Example: bytes 0x02 0xBC at index 1 give 700, so weight 70.0; kcal at indexes 11 and
            // 12 and the level at 13 stay whole numbers, not tenths.
            showResult(new ScaleOnceData(tenths(v, 1), tenths(v, 3), tenths(v, 5), tenths(v, 7),
                    tenths(v, 9), ((v[11] & 0xFF) << 8) | (v[12] & 0xFF), v[13] & 0xFF));
        }
    };

    /** The big-endian 2-byte value at index i, in tenths. */
    private static float tenths(byte[] v, int i) {
        // Example: v[i]=0x01 and v[i+1]=0x2C give 256+44=300, returned as 30.0f.
        return (((v[i] & 0xFF) << 8) | (v[i + 1] & 0xFF)) / 10f;
    }

    /**
     * Fills the frame from the stored profile, falling back to age 24, height 170 and gender 1
     * when a field is missing.
     */
    private byte[] getUserInfo() {
        byte[] msg = new byte[8];
        int age_user = 24;
        int height_user = 170;
        String user_info = UserConfig.getInstance(mContext).getUserInfo();
        if (user_info != null && !"".equals(user_info)) {
            PersonInfo pi = Util.getInfo(user_info);
            // Age is the current year minus the first dash-separated part of the birthday; month
            // and day are ignored, and birthdays of four characters or fewer keep 24.
            if ((pi.getBirthday() != null) && pi.getBirthday().length() > 4) {
                String[] birthdays = pi.getBirthday().split("-");
                age_user = Integer.parseInt(TimeUtil.getDateYear())
                        - Integer.parseInt(birthdays[0]);
            }
            // A non-numeric height throws NumberFormatException; no stored height keeps 170.
            if (pi.getHeight() != null) height_user = Integer.parseInt(pi.getHeight());
        }

        int gender = 1;
        // Any stored gender other than male, including an empty one, becomes 0; no stored gender
        // keeps the default 1.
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
        // XOR of the six data fields; with the defaults (id 0, gender 1, sync 0, height 170, age
        // 24, unit 1) it is 178, stored as the byte -78.
        int checksum = userId ^ gender ^ USER_SYNCHRONIZATION ^ height_user ^ age_user ^ UNIT_KG;
        msg[0] = (byte) REQUEST_USER_INFORMATION_COMMAND;
        msg[1] = (byte) userId;
        msg[2] = (byte) gender;
        msg[3] = (byte) USER_SYNCHRONIZATION;
        // The byte casts keep only the low 8 bits, so a height or age above 255 wraps.
        msg[4] = (byte) height_user;
        msg[5] = (byte) age_user;
        msg[6] = (byte) UNIT_KG;
        msg[7] = (byte) checksum;
        return msg;
    }


    /**
     * A null result is only logged; a reading is posted from the Bluetooth callback thread, not
     * the main thread.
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
     * Enables or disables the notification both locally and on the scale; the returned flag only
     * says the write was started, and completion arrives in onDescriptorWrite. It must run after
     * connectGatt has set mConnGatt.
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
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return mConnGatt.writeDescriptor(descriptor);
    }

}
