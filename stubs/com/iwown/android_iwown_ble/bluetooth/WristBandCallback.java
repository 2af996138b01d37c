/*
 * Stand-in for the band SDK's callback (the maker's SDK, not served): what WristBandDevice
 * reports, on the main thread.
 */
package com.iwown.android_iwown_ble.bluetooth;

import com.iwown.android_iwown_ble.model.WristBand;

public interface WristBandCallback {

    void connectStatue(boolean isConnect);

    void onWristBandFindNewAgreement(WristBand dev);

    void onCharacteristicWriteData();

    void dataFromWristband(int dataType, byte[] data);
}
