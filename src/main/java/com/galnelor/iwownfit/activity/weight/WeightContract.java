package com.galnelor.iwownfit.activity.weight;

import com.galnelor.iwownfit.moldel.ScaleOnceData;

/**
 * This specifies the contract between the view and the presenter.
 */

public interface WeightContract {

    /**
     * onPause, onResume and onDestory mirror the host lifecycle; implementations must override
     * these exact names, spelling included.
     */
    interface View  {
        //更新体重数据
        void showWeightData(ScaleOnceData data);
    }

    interface Presenter {
        /**下载体重数据
         */
        void downloadWeightData();

        /**上传数据
         */
        void upLoadWeightData();

        /**开始扫描蓝牙设备
         */
        void startScan();

        void onPause();

        void onResume();

        void onDestory();
    }
}
