/*
 * Stand-in for the band SDK's WristBandDevice (the maker's SDK and a device: not rebuilt). There
 * is no radio: it finds no band by itself. A band appears when bandFound(...) is called (as a
 * scan result would arrive) and is handed to the callback while a scan runs; the band set with
 * setLeDevice is then connected. connect() with a band set reports connectStatue(true) and then
 * onCharacteristicWriteData(); disconnect() reports false. bandSends(...) is a frame from the
 * connected band, handed to the callback's dataFromWristband. Frame builders return a frame
 * 0x23 0xFF, command, length, then their arguments; the frames written and the characteristics
 * read are kept so that a test can read them.
 * The band answers the daily-data request (0x29) with 0x23 0xFF 0x29 length, then today's steps,
 * distance (metres) and kcal, little-endian, 4 bytes each.
 */
package com.iwown.android_iwown_ble.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iwown.android_iwown_ble.model.WristBand;

import java.util.ArrayList;
import java.util.List;

public class WristBandDevice {

    private static WristBandDevice instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<byte[]> written = new ArrayList<byte[]>();
    private final List<String> read = new ArrayList<String>();
    private WristBandCallback callback;
    private WristBand leDevice;
    private boolean scanning;
    private boolean connected;

    public static synchronized WristBandDevice getInstance(Context context) {
        if (instance == null) {
            instance = new WristBandDevice();
        }
        return instance;
    }

    public void setCallbackHandler(WristBandCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startLeScan() {
        scanning = true;
    }

    public void stopLeScan() {
        scanning = false;
    }

    public void setLeDevice(WristBand device) {
        leDevice = device;
    }

    public void connect() {
        if (leDevice == null) {
            return;
        }
        connected = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.connectStatue(true);
                    callback.onCharacteristicWriteData();
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.connectStatue(false);
                }
            }
        });
    }

    /** A band was seen: passed to the callback while a scan runs. */
    public void bandFound(final WristBand band) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (scanning && callback != null) {
                    callback.onWristBandFindNewAgreement(band);
                }
                if (scanning && band.equals(leDevice)) {
                    stopLeScan();
                    connect();
                }
            }
        });
    }

    /** A frame from the connected band: passed to the callback's dataFromWristband. */
    public void bandSends(final int dataType, final byte[] frame) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connected && callback != null) {
                    callback.dataFromWristband(dataType, frame);
                }
            }
        });
    }

    /** Writes a frame to the connected band; the callback hears of the write. */
    public synchronized boolean write(byte[] frame) {
        if (!connected) {
            return false;
        }
        written.add(frame);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCharacteristicWriteData();
                }
            }
        });
        return true;
    }

    /** Asks the connected band for a characteristic's value. */
    public synchronized boolean readCharacteristic(String uuid) {
        if (!connected) {
            return false;
        }
        read.add(uuid);
        return true;
    }

    public synchronized List<byte[]> getWrittenFrames() {
        return new ArrayList<byte[]>(written);
    }

    public synchronized List<String> getReadCharacteristics() {
        return new ArrayList<String>(read);
    }

    private static byte[] frame(int command, int... args) {
        byte[] frame = new byte[4 + args.length];
        frame[0] = 0x23;
        frame[1] = (byte) 0xFF;
        frame[2] = (byte) command;
        frame[3] = (byte) args.length;
        for (int i = 0; i < args.length; i++) {
            frame[4 + i] = (byte) args[i];
        }
        return frame;
    }

    /** Asks for the current day's totals (answered with a 0x29 frame). */
    public byte[] setWristBand_3BVersion_DialydataCurr(int type) {
        return frame(0x29, type);
    }

    public byte[] setWristBandSelfie(boolean on) {
        return frame(0x13, on ? 1 : 0);
    }

    /** The user's profile: height cm, weight kg, gender, birthday yyyy-MM-dd, target steps (LE). */
    public byte[] writeWristBandUserNew(int height, int weight, int gender, String birthday, int targetStep) {
        String[] date = birthday == null ? new String[0] : birthday.split("-");
        int year = date.length > 0 ? Integer.parseInt(date[0].trim()) : 0;
        int month = date.length > 1 ? Integer.parseInt(date[1].trim()) : 0;
        int day = date.length > 2 ? Integer.parseInt(date[2].trim()) : 0;
        return frame(0x41, height, weight, gender, year - 2000, month, day,
                targetStep, targetStep >> 8, targetStep >> 16, targetStep >> 24);
    }
}
