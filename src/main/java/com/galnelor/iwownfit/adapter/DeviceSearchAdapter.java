/*
 * Shows each WristBand of the constructor's list as one scan result row, using the context and
 * inflater kept by AbsListAdapter. getView fills a recycled row when the list hands one back, and
 * inflates a new one only when it doesn't.
 */
package com.galnelor.iwownfit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.iwown.android_iwown_ble.model.WristBand;

import java.util.List;

/**
 * The bands found by a scan: a row each with its name, address and signal.
 */
public class DeviceSearchAdapter extends AbsListAdapter<WristBand> {

    public DeviceSearchAdapter(Context mContext, List<WristBand> devs) {
        super(mContext, devs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent to get its layout params, but not attached, because the
            // list attaches rows itself.
            convertView = mInflater.inflate(R.layout.device_search_item, parent, false);
        }
        WristBand dev = getItem(position);
        ((TextView) convertView.findViewById(R.id.device_name)).setText(dev.getName());
        ((TextView) convertView.findViewById(R.id.device_address)).setText(dev.getAddress());
        ((TextView) convertView.findViewById(R.id.device_rssi)).setText(mContext.getString(R.string.device_rssi, dev.getRssi()));
        return convertView;
    }
}
