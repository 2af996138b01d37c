package com.galnelor.iwownfit.moldel;

import com.galnelor.iwownfit.moldel.version_3.Detail_data;

/**
 * A sport record's detail as read back from its JSON: steps, distance in metres, activity,
 * count.
 */
public class NewSportDetailData extends Detail_data {

    @Override
    public String toString() {
        return "NewSportDetailData{distance=" + getDistance() + ", step=" + getStep() + ", activity=" + getActivity()
                + ", count=" + getCount() + "}";
    }
}
