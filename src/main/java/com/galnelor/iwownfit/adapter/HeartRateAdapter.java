/*
 * Binds one list row per heart-rate day: the day's total time split into hours and minutes, the
 * day's calories, and up to five per-zone entries taken from that day's list of maps. Each row
 * view is inflated once and its child views are cached in a ViewHolder stored as the view's tag,
 * so recycled rows skip the lookups.
 */
package com.galnelor.iwownfit.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.moldel.version_3.HeartRateData;
import com.galnelor.iwownfit.view.v3.HeartrateDataView;

import java.util.List;
import java.util.Map;

public class HeartRateAdapter extends AbsListAdapter<HeartRateData>{
	
	
	
	
	public HeartRateAdapter(Context mContext, List<HeartRateData> mList) {
		super(mContext, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // A new row is inflated without a parent and its views cached; recycled rows reuse the
        // tag, so every field must be reset on each bind.
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.heart_rate_list_item, null);
            holder = new ViewHolder();
            holder.day_time=convertView.findViewById(R.id.day_total_time);
            holder.day_calories=convertView.findViewById(R.id.day_total_calories);
            holder.youyang=convertView.findViewById(R.id.heart_youyang);
            holder.wuyang=convertView.findViewById(R.id.heart_wuyang);
            holder.xingji=convertView.findViewById(R.id.heart_xingfei);
            holder.zhifang=convertView.findViewById(R.id.heart_zhifang);
            holder.xinglv=convertView.findViewById(R.id.heart_xinglv);
      
			convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Total minutes are split: 135 gives 135/60=2, shown as 2h, and 135%60=15, shown as 15min;
        // this span styles the last character, the h.
        SpannableString hours = new SpannableString(getItem(position)
                .getDayTotalTime()/60+ "h");
        hours.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
                hours.length() - 1, hours.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString minutes = new SpannableString(getItem(position)
                .getDayTotalTime()%60+ "min");
        // The span covers the last three characters, the min unit, so the number keeps the default
        // look.
        minutes.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
                minutes.length() - 3, minutes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// TextUtils.concat joins the two spans and keeps their styling in the combined text.
		holder.day_time.setText(TextUtils.concat(hours, minutes));
		holder.day_calories.setText(getItem(position).getDayCalories());
		
		// Entry index picks the view: 0 youyang, 1 wuyang, 2 xingji, 3 zhifang, 4 xinglv. Entries
		// past index 4 are ignored. Views for missing indices are blanked first, so a recycled row
		// keeps none of its earlier values.
		for (HeartrateDataView v : new HeartrateDataView[]{holder.youyang, holder.wuyang, holder.xingji, holder.zhifang, holder.xinglv}) {
			v.setTotalMin(null);
			v.setType(null);
			v.setCalorie(null);
		}
		// Each map is read by the keys min, type and calorie; a missing key passes null to the
		// view.
		for(int j=0;j<getItem(position).getList().size();j++){
			Map<String,String> map=getItem(position).getList().get(j);
			if(j==0){
				holder.youyang.setTotalMin(map.get("min"));
				holder.youyang.setType(map.get("type"));
				holder.youyang.setCalorie(map.get("calorie"));
	
			}else if(j==1){
				holder.wuyang.setTotalMin(map.get("min"));
				holder.wuyang.setType(map.get("type"));
				holder.wuyang.setCalorie(map.get("calorie"));
				
			}else if(j==2){
				holder.xingji.setTotalMin(map.get("min"));
				holder.xingji.setType(map.get("type"));
				holder.xingji.setCalorie(map.get("calorie"));
				
			}else if(j==3){
				holder.zhifang.setTotalMin(map.get("min"));
				holder.zhifang.setType(map.get("type"));
				holder.zhifang.setCalorie(map.get("calorie"));
				
			}else if(j==4){
				holder.xinglv.setTotalMin(map.get("min"));
				holder.xinglv.setType(map.get("type"));
				holder.xinglv.setCalorie(map.get("calorie"));
				
			}
		}
		
		
		return convertView;
	}
	
	
	
	/**
	 * Holds the cached child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		
		///总体数据
		private TextView day_time;
		private TextView day_calories;
		
		///列表数据
		private HeartrateDataView youyang;
		private HeartrateDataView wuyang;
		private HeartrateDataView xingji;
		private HeartrateDataView zhifang;
		private HeartrateDataView xinglv;	
		
		
	}

	


}
