/*
 * Immutable holder that carries one scale reading; WeightPersenter posts it on the default
 * EventBus when a full reading arrives.
 */
package com.galnelor.iwownfit.activity.weight;

import com.galnelor.iwownfit.moldel.ScaleOnceData;

/**
 * 用于通知activity更新体重数据
 */

public class EventScan {
    public final ScaleOnceData mScaleOnceData;

    public EventScan(ScaleOnceData oncedata) {
        this.mScaleOnceData = oncedata;
    }
}
