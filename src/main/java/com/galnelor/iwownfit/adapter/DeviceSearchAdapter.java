package com.galnelor.iwownfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.iwown.android_iwown_ble.model.WristBand;

import java.util.List;

/**
 * The bands found by a scan: a row each with its name, address and signal.
 */
public class DeviceSearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<WristBand> devs;

    public DeviceSearchAdapter(Context mContext, List<WristBand> devs) {
        this.mContext = mContext;
        this.devs = devs;
    }

    @Override
    public int getCount() {
        return devs.size();
    }

    @Override
    public WristBand getItem(int position) {
        return devs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_search_item, parent, false);
        }
        WristBand dev = getItem(position);
        ((TextView) convertView.findViewById(R.id.device_name)).setText(dev.getName());
        ((TextView) convertView.findViewById(R.id.device_address)).setText(dev.getAddress());
        ((TextView) convertView.findViewById(R.id.device_rssi)).setText(mContext.getString(R.string.device_rssi, dev.getRssi()));
        return convertView;
    }
}
