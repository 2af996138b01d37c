/*
 * Fills one recycled or new row per map in the list. Every field is read by string key and cast,
 * so each map needs sport_type, start_time, end_time and progress as Integer, and cal as Double. A
 * missing key or a value of another type throws inside getView.
 */
package com.galnelor.iwownfit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.util.ScheduleUtil;
import com.galnelor.iwownfit.util.Utils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Today's sport records: a row each with the sport's icon and name, its time span, kcal and
 * completion.
 */
public class NewSportFragmentAdapter extends AbsListAdapter<Map<String, Object>> {

    public NewSportFragmentAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    /** Minutes of the day as HH:mm. */
    private static String hm(int minutes) {
        // Splits minutes since midnight into hour and minute; for example, 605 gives 10 and 5.
        return ScheduleUtil.getStringTime(minutes / 60, minutes % 60);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.new_sport_list_item, parent, false);
        }
        // The cal value is shown with one decimal in Locale.US, so 12.36 becomes 12.4 whatever the
        // device's decimal separator is.
        Map<String, Object> map = getItem(position);
        int type = (Integer) map.get("sport_type");
        ((ImageView) convertView.findViewById(R.id.sport_item_icon)).setImageResource(Utils.getSporyImgOrName(2, type));
        // Selector 0 asks Utils for the name string resource, where selector 2 above asked for the
        // icon.
        int name = Utils.getSporyImgOrName(0, type);
        // A type the sport table doesn't know shows its number.
        ((TextView) convertView.findViewById(R.id.sport_item_name)).setText(name == 0 ? String.valueOf(type) : mContext.getString(name));
        ((TextView) convertView.findViewById(R.id.sport_item_time)).setText(
                hm((Integer) map.get("start_time")) + " - " + hm((Integer) map.get("end_time")));
        ((TextView) convertView.findViewById(R.id.sport_item_kcal)).setText(
                mContext.getString(R.string.sport_item_kcal, String.format(Locale.US, "%.1f", (Double) map.get("cal"))));
        ((ProgressBar) convertView.findViewById(R.id.sport_item_progress)).setProgress((Integer) map.get("progress"));
        return convertView;
    }
}
