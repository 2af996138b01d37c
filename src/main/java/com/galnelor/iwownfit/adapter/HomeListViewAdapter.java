/*
 * Binds a home-screen list whose rows are maps, each with an Integer type choosing what the row
 * shows: 1 calorie target, 2 steps with distance, calories and sync time, 3 weight against a
 * target, 4 diet, 5 sleep score and times, 6 heart rate, 7 schedule. Most figures are read from
 * UserConfig at bind time, while weight, target, heart rate, time, mode and cal come from the row
 * map. Rows are recycled across types, so each numbered case sets the visibility of every view it
 * touches. oldStep and syncTime persist between binds.
 */
package com.galnelor.iwownfit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.TimeUtil;
import com.galnelor.iwownfit.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeListViewAdapter extends BaseAdapter {

	/**
	 * Row data; each map needs an Integer under type, plus whatever keys its case reads.
	 */
	private List<Map<String, Object>> list;
	/** LayoutInflater */
	private LayoutInflater inflater;
	/** Context */
	private Context mContext;
	/** 对步数进行对比 */
	private String oldStep = "";
	/** The sync-time text of the last step change, shown on every steps bind. */
	private String syncTime = "";

	/**
	 * Whole-number format with English symbols, so the target calories show ASCII digits and no
	 * decimal part; halves round to even, e.g. 1500.5 becomes 1500.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0", new DecimalFormatSymbols(
            Locale.ENGLISH));

	/**
	 * Seeds oldStep with the step text for 0, so a bind showing zero steps does not count as a
	 * change and sets no sync time.
	 */
	public HomeListViewAdapter(Context mContext,
			List<Map<String, Object>> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		//初始化步数
		oldStep = mContext.getString(R.string.step_number, "0");

	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, not the row's map.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The inflater is created only for new rows, from the parent's context.
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(
					R.layout.home_page_listview_item, null);
			holder = new ViewHolder();
			// 功能图标ImageView
			holder.functionTypeIcon = convertView
					.findViewById(R.id.function_type_img);
			//功能添加图标
			holder.functionAddedIcon = convertView.findViewById(R.id.function_added_img);

			// title TextView
			holder.functionState = convertView
					.findViewById(R.id.function_state);

			holder.functionSpecifications = convertView
					.findViewById(R.id.function_specifications);

			// 附加题目（千卡、点击添加）
			holder.functionAdded = convertView
					.findViewById(R.id.function_added);

			holder.syc_time=convertView.findViewById(R.id.syc_time);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unboxing fails if the map has no type; an unknown type falls to default and leaves the
		// icon cleared.
		int type = (Integer) list.get(position).get("type");
		Drawable functionIcon = null;//功能图标
		Drawable functionAddedIcon = null;//功能添加项
		String unitAdded = null;
		// Hidden before the switch so only steps rows, which show it again, display this calorie
		// text on a recycled view.
		holder.functionAdded.setVisibility(View.GONE);
		boolean isEnglishUnit = UserConfig.getInstance(mContext).isEnglishUnit();
		switch (type) {
			// 目标设置
			case 1://目标设置
				LogUtil.i("进入目标设置");
				functionIcon = mContext.getResources().getDrawable(
						R.drawable.home_target);
				functionAddedIcon = mContext.getResources().getDrawable(
						R.drawable.targe_pic);
				holder.functionAddedIcon.setImageDrawable(functionAddedIcon);
				holder.functionAddedIcon.setVisibility(View.VISIBLE);
				// A zero target shows 0 with a prompt to set it, otherwise the formatted target
				// with the prompt hidden; both style the last four characters of the text.
				if(UserConfig.getInstance(mContext).getTotalCal()==0){
					SpannableString sp = new SpannableString(
							mContext.getString(R.string.kcal, 0));
					sp.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
							sp.length() - 4, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					holder.functionState.setText(sp,BufferType.SPANNABLE);
					holder.functionSpecifications.setVisibility(View.VISIBLE);
					holder.functionSpecifications.setText(mContext.getString(R.string.target_click_setting));
					
				}else{
					SpannableString sp = new SpannableString(
							mContext.getString(R.string.kcal, decimalFormat.format(UserConfig.getInstance(mContext).getTotalCal())));
					sp.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
							sp.length() - 4, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					holder.functionState.setText(sp,BufferType.SPANNABLE);
					holder.functionSpecifications.setVisibility(View.GONE);
				}
				holder.syc_time.setVisibility(View.GONE);
				break;
				//运动界面设置
			case 2:
				LogUtil.i("进入运动界面");
				functionIcon = mContext.getResources().getDrawable(
						R.drawable.home_foot);
				functionAddedIcon = mContext.getResources().getDrawable(
						R.drawable.foot_pic);
				holder.functionAddedIcon.setImageDrawable(functionAddedIcon);
				//步数

				holder.syc_time.setVisibility(View.VISIBLE);
				holder.functionAddedIcon.setVisibility(View.VISIBLE);
				holder.functionSpecifications.setVisibility(View.VISIBLE);
				// A missing daily step value shows as 0.
				String step = UserConfig.getInstance(mContext).getDailyStep() == null ? "0" : UserConfig.getInstance(mContext).getDailyStep();

				SpannableString spstep = new SpannableString(
						mContext.getString(R.string.step_number, step));
				// Raw format length less two; with a two-character placeholder such as %s at the
				// front, this is the length of the text after the value, so only that suffix is
				// styled.
				int start =mContext.getString(R.string.step_number).length()-2;
				spstep.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
						spstep.length() - start, spstep.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.functionState.setText(spstep,BufferType.SPANNABLE);

				//距离
				if(isEnglishUnit){
					// Any parse or conversion error falls back to 0 miles instead of failing the
					// bind.
					try{
						if(UserConfig.getInstance(mContext).getDailydistance() != null ){
							double distance = Utils.meterToMile(Double.parseDouble(UserConfig.getInstance(mContext).getDailydistance()));
							// Meters become miles with two decimals; this DecimalFormat uses the
							// device locale, unlike the English symbols used for the other formats
							// here.
							DecimalFormat    df   = new DecimalFormat("0.00");
							holder.functionSpecifications.setText(mContext.getString(R.string.distance_miles, df.format(distance)));
						}else {
							holder.functionSpecifications.setText(mContext.getString(R.string.distance_miles, "0"));
						}
					}catch (Exception e){

						holder.functionSpecifications.setText(mContext.getString(R.string.distance_miles, "0"));
						e.printStackTrace();
					}

				}else {
					// The metric path hands the raw stored string to meterToKM, or 0 when none is
					// stored.
					holder.functionSpecifications.setText(mContext.getString(R.string.distance_m,
							UserConfig.getInstance(mContext).getDailydistance() ==null ? "0" : Utils.meterToKM(UserConfig.getInstance(mContext).getDailydistance())));
				}
				//卡路里
				holder.functionAdded.setVisibility(View.VISIBLE);
				holder.functionAdded.setText(mContext.getString(R.string.kcal, UserConfig.getInstance(mContext).getDailycalory() ==null ? "0" : UserConfig.getInstance(mContext).getDailycalory()));
				// The sync time changes only when the step text differs from the last one shown;
				// until the first change it is blank.
				if (!oldStep.equals(spstep.toString())) {
					LogUtil.i("sp==",spstep.toString() + "--------" + "oldStep=" + oldStep);
					oldStep = spstep.toString();
					// The timestamp is the time of the bind at which the new step text was first
					// shown.
					syncTime = mContext.getString(R.string.sync_time, TimeUtil.getFormatedDataHM(System.currentTimeMillis()));

				}
				holder.syc_time.setText(syncTime);
				break;
			//饮食设置
			case 4:
				functionIcon = mContext.getResources().getDrawable(
						R.drawable.home_nutrition);
				functionAddedIcon = mContext.getResources().getDrawable(
						R.drawable.nutrition_pic);

				// The fixed values 1300 and 10 are passed to the formats; no data is read for this
				// row.
				holder.functionState.setText(mContext.getString(R.string.consumption_kcal, 1300));
				holder.functionAddedIcon.setImageDrawable(functionAddedIcon);
				holder.functionAddedIcon.setVisibility(View.VISIBLE);
				holder.syc_time.setVisibility(View.GONE);
				holder.functionSpecifications.setVisibility(View.VISIBLE);
				holder.functionSpecifications.setText(mContext
						.getString(R.string.consumption_food, 10));
				break;
			case 3:
				functionIcon = mContext.getResources().getDrawable(
						R.drawable.home_height);
				functionAddedIcon = mContext.getResources().getDrawable(
						R.drawable.weight_pic);

				// One decimal place with English symbols; used for both the weight and the
				// weight-minus-target difference.
				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(
			            Locale.ENGLISH));

				String mWeightStr = (String) list.get(position).get("weight");
                if(mWeightStr == null){
                   mWeightStr = "0";
                }

				String mTargetStr = (String) list.get(position).get("targetWeight");
				if(mTargetStr == null){
					mTargetStr = "0";
				}

				// BigDecimal parses the string exactly and throws on non-numeric text; example:
				// 70.26 becomes 70.3.
				mWeightStr = df.format(new BigDecimal(mWeightStr));

				SpannableString spweight;
				if (isEnglishUnit) {//英制单位
					unitAdded="lbs";
					// Only the weight was rounded before conversion; the target converts as
					// stored.
					mWeightStr = Utils.kgToLB(mWeightStr);
					mTargetStr = Utils.kgToLB(mTargetStr);
					spweight = new SpannableString(mWeightStr + unitAdded);
					// Styles the last three characters, lbs; the metric branch styles the last
					// two, kg.
					spweight.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
							spweight.length() - 3, spweight.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
					unitAdded="kg";
					spweight = new SpannableString(mWeightStr + unitAdded);
					spweight.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
							spweight.length() - 2, spweight.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.functionState.setText(spweight,BufferType.SPANNABLE);
				
				holder.functionAddedIcon.setVisibility(View.VISIBLE);
				holder.syc_time.setVisibility(View.VISIBLE);
				holder.functionSpecifications.setVisibility(View.VISIBLE);
				holder.functionAddedIcon.setImageDrawable(functionAddedIcon);
				if (isEnglishUnit) {
					holder.syc_time.setText(mContext.getString(R.string.target_weight_number, mTargetStr) + unitAdded);
					// Example: weight 70.3 and target 65 give 5.3 after formatting; a weight below
					// target gives a negative value.
					holder.functionSpecifications.setText(mContext
							.getString(R.string.info_weight,df.format(Float.parseFloat(mWeightStr) - Float.parseFloat(mTargetStr))) + unitAdded);
				}else{
					holder.syc_time.setText(mContext.getString(R.string.target_weight_number, mTargetStr) + unitAdded);
					holder.functionSpecifications.setText(mContext
							.getString(R.string.info_weight,df.format(Float.parseFloat(mWeightStr) - Float.parseFloat(mTargetStr))) + unitAdded);

				}
				break;
			case 5:
				functionIcon = mContext.getResources().getDrawable(
						R.drawable.home_sleep_nor);
				// 圆形小图标
				holder.functionAddedIcon.setVisibility(View.GONE);
				holder.syc_time.setVisibility(View.GONE);
				holder.functionSpecifications.setVisibility(View.VISIBLE);
				// The score comes from the stored total and deep sleep times via
				// Utils.getSleepScore; the span uses the same raw-format-less-two suffix rule as
				// the steps row.
				SpannableString spsleep = new SpannableString(
						mContext.getString(R.string.sleep_integral,
								Utils.getSleepScore(
										UserConfig.getInstance(mContext).getTotalSleepTime(),
										UserConfig.getInstance(mContext).getDeepSleepTime())));
       			int start_sleep = mContext.getString(R.string.sleep_integral).length()-2;
				spsleep.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
						spsleep.length() - start_sleep, spsleep.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.functionState.setText(spsleep,BufferType.SPANNABLE);
				// Both times are divided by 60 and shown with two decimals, e.g. 450 becomes 7.50.
				holder.functionSpecifications.setText(mContext.getString(R.string.sleep_total_time,
						String.format(Locale.ENGLISH, "%.2f",UserConfig.getInstance(mContext).getTotalSleepTime()/60f),
						String.format(Locale.ENGLISH, "%.2f",UserConfig.getInstance(mContext).getDeepSleepTime()/60f)
						));
				break;
			case 6:

				functionIcon = mContext.getResources().getDrawable(
						R.drawable.home_heart_nor);
				holder.functionAddedIcon.setVisibility(View.GONE);
				holder.syc_time.setVisibility(View.GONE);

				// A missing heart rate shows as 0.
				String heartRate = (String) list.get(position).get("heartRate");
				if (heartRate == null) {
					heartRate="0";
				}

				SpannableString spheart = new SpannableString(
						mContext.getString(R.string.heartrate_unit,
								heartRate));

				int start_heart = mContext.getString(R.string.heartrate_unit)
						.length()-2;
				spheart.setSpan(new TextAppearanceSpan(mContext, R.style.style0),
						spheart.length() - start_heart, spheart.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.functionState.setText(spheart,BufferType.SPANNABLE);
				
              	// The text is set but the view is hidden right after, so heart rows show no
              	// specification line.
              	holder.functionSpecifications.setText(mContext.getString(R.string.normal_heart));
        		holder.functionSpecifications.setVisibility(View.GONE);
				break;
			case 7:
				functionIcon = mContext.getResources().getDrawable(
						R.drawable.home_richeng_nor);
				holder.syc_time.setVisibility(View.GONE);
				holder.functionSpecifications.setVisibility(View.VISIBLE);
				// 圆形小图标

				holder.functionAddedIcon.setVisibility(View.GONE);
				// A null time shows the push prompt instead.
				String time = (String) list.get(position).get("time");
				if(time !=null) {
					holder.functionState.setText(time);
				}else{
					holder.functionState.setText(mContext.getString(R.string.richeng_push));
				}
				String mode = (String) list.get(position).get("mode");
				String cal = (String) list.get(position).get("cal");
				// No cal shows the setup prompt; when cal is present mode must be too, and
				// schedule shows cal as it is while any other mode wraps it in the alarm-count
				// text.
				if(cal == null){
					holder.functionSpecifications.setText(mContext.getString(R.string.richeng_click_setting));
				}else {
					if(mode.equals("schedule")){
						holder.functionSpecifications.setText(cal);
					}else {
						holder.functionSpecifications.setText(mContext.getString(R.string.richeng_alerm_count, cal));
					}
				}

				break;
			default:
				break;
		}
		// Runs for every type; the default case leaves functionIcon null, which clears the icon of
		// a recycled row.
		holder.functionTypeIcon.setImageDrawable(functionIcon);
		return convertView;
	}

	/**
	 * Caches each row's child views so that findViewById runs only on inflate.
	 */
	class ViewHolder {

		// 功能图标
		private ImageView functionTypeIcon;
		// 功能添加项图标
		private ImageView functionAddedIcon;
		// 数据
		private TextView functionState;
		// 单位说明
		private TextView functionSpecifications;
        // 单位
		private TextView functionAdded;

		private TextView syc_time;
		

	}

	// 判断该选中项是否可以
	@Override
	public boolean isEnabled(int position) {
		// Every position is reported as enabled, so all rows can be clicked.
		return true;
	}
}
