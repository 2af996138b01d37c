/*
 * Lets the user create a weekly sport plan, or edit the one passed in the "sportplan" extra, by
 * choosing a sport type, a target (steps, repetitions or minutes), an optional reminder time and
 * the repeat days. It then returns everything to the caller as a result Intent. onCreate binds the
 * views in initView and then fills them from the passed plan in initData. The click, checkbox and
 * dialog listeners update the shared day flags, the day count and the target label, and redraw an
 * estimated calorie total. Before a day can be selected, isClickRepeatSetting asks the database
 * whether that weekday already holds too many plans. ConfirmSportPlan parses the on-screen text
 * back into numbers, packs the days into a bit mask and finishes with result code 272.
 */
package com.galnelor.iwownfit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_goal_sport_group;
import com.galnelor.iwownfit.biz.V3SportDataBiz.V3_sport_goalSportGroup_biz;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.TimeUtil;
import com.galnelor.iwownfit.util.Utils;
import com.galnelor.iwownfit.view.SportDurationTimedialogView;
import com.galnelor.iwownfit.widgets.Toast;
import com.galnelor.iwownfit.widgets.dialog.DatetimeDialog;
import com.galnelor.iwownfit.widgets.dialog.DatetimePickerView;
import com.galnelor.iwownfit.widgets.dialog.SprotDurationDialog;
import com.galnelor.iwownfit.widgets.dialog.SprotSelectDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The target number is kept only as the text of sportDurationTime, a number followed by a unit
 * string. Every calorie calculation and the final result parse it back from that label, so the
 * label format must stay "number + unit".
 */
public class NewSportPlanActivity extends BaseActivity {
	
	private Context mContext;
	private Resources resources;
	private TextView sportType;
	private CheckBox remindTimeCheckBox;
	private TextView remindTime;
	private TextView sportConsumptionCal;
	private Button repeatSettingOne;
	private Button repeatSettingTwo;
	private Button repeatSettingThree;
	private Button repeatSettingFour;
	private Button repeatSettingFive;
	private Button repeatSettingSix;
	private Button repeatSettingSeven;
	private Button repeatSettingAll;
	
	private DatetimeDialog remindTimeDialog;
	private SprotSelectDialog sportSelectDialg;
	private SprotDurationDialog sportDurationDialog;
	
	private LinearLayout repeatSettingOneLl;
	private LinearLayout repeatSettingTwoLl;
	private LinearLayout repeatSettingThreeLl;
	private LinearLayout repeatSettingFourLl;
	private LinearLayout repeatSettingFiveLl;
	private LinearLayout repeatSettingSixLl;
	private LinearLayout repeatSettingSevenLl;
	private LinearLayout repeatSettingAllLl;
	private TextView sportOkBtn;
	private TextView sportPlanTarget;
	
	private TextView sportDurationTime;
	private LinearLayout remindTimeLinearLayout;
	private LinearLayout sportDurationTimeLinearLayout;
	private LinearLayout sportSelectLinearLayout;
	
	/**
	 * Body weight used by every calorie formula. It stays 60 when the stored user info is empty or
	 * holds no readable "weight" value.
	 */
	private double weight = 60;
	/**
	 * Per-day selection flags. The day buttons, initData, cleanAllBackGround and addAllBackGround
	 * set them, and ConfirmSportPlan turns them into weekByte bits and per-day goals.
	 */
	private boolean isMonday = false;
	private boolean isTuesday = false;
	private boolean isWednesday = false;
	private boolean isThursday = false;
	private boolean isFriday = false;
	private boolean isSaturday = false;
	private boolean isSunday = false;
	/**
	 * Tracks only the "all days" toggle. It is set or cleared in that button's branch and reset
	 * when the sport type changes.
	 */
	private boolean isAll = false;
	
	private TB_v3_goal_sport_group entity;
	private V3_sport_goalSportGroup_biz v3_sport_goalSportGroup_biz;
	/**
	 * Starts with bit 7 set. ConfirmSportPlan only sets or clears bits 0 to 6, so bit 7 keeps this
	 * starting value.
	 */
	private byte weekByte = (byte) 0x80;
	
	/**
	 * The pattern "0" prints whole numbers with half-even rounding, and English symbols keep ASCII
	 * digits in every locale, e.g. 424.32 becomes "424".
	 */
	private DecimalFormat df=new DecimalFormat("0",new DecimalFormatSymbols(Locale.ENGLISH));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null "sportplan" value means a new plan. initData and ConfirmSportPlan branch on
		// entity being null to choose between filling in an existing plan and creating a fresh
		// one.
		entity = (TB_v3_goal_sport_group) getIntent().getExtras().getSerializable("sportplan");
		LogUtil.i("entity = "+entity);
		// Wires the @OnClick handler for the back button (backTomenu) through xUtils annotations.
		ViewUtils.inject(this);
		setContentView(R.layout.new_sport_plan);
		mContext=this;
		resources=mContext.getResources();
		setTitleText(R.string.sport_select);
		v3_sport_goalSportGroup_biz = new V3_sport_goalSportGroup_biz();
		initView();
		initData();
	}
	
	/**
	 * Per-day goals filled by ConfirmSportPlan: oneGoal is Sunday, twoGoal Monday, threeGoal
	 * Tuesday, fourGoal Wednesday, fiveGoal Thursday, sixGoal Friday and sevenGoal Saturday. A day
	 * that is not selected gets 0.
	 */
	private double fiveGoal,		fourGoal,		threeGoal,		twoGoal,		oneGoal;

	private double sevenGoal,sixGoal;
	/**
	 * Loads the user's weight, then, when an existing plan was passed, copies its sport, target,
	 * reminder, repeat days and stored calorie goal into the views and state fields.
	 */
	private void initData() {
		
		String strUserInfo;
		try {
			strUserInfo = UserConfig.getInstance(mContext).getUserInfo();
			if(!TextUtils.isEmpty(strUserInfo)){
				JSONObject json = new JSONObject(strUserInfo);
				// getDouble throws JSONException when the key is missing or not numeric. The catch
				// below leaves weight at 60 in that case.
				weight = json.getDouble("weight");
				LogUtil.e("weight==" + weight);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A new plan starts with a zero calorie label. An existing plan overwrites it at the end
		// of this method.
		sportConsumptionCal.setText(getString(R.string.how_much_cal, 0));
		if(entity != null){
			// The first argument of getSporyImgOrName selects the kind of resource id returned: 0
			// is used here for the name string and 2 for the icon drawable.
			sportType.setText(resources.getString(Utils.getSporyImgOrName(0, entity.getSport_type())));
			Drawable drawable = resources.getDrawable(Utils.getSporyImgOrName(2, entity.getSport_type()));
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sportType.setCompoundDrawables(drawable, null, null, null);
			// For type 1 the target is a step count, and every day row is made unclickable, so the
			// repeat days of such a plan cannot be changed here.
			if(entity.getSport_type() == 1){
				sportDurationTime.setText(String.valueOf(entity.getCount())+mContext.getString(R.string.step_new));
				sportPlanTarget.setText(mContext.getString(R.string.msg_steps_target));
				
				repeatSettingOneLl.setClickable(false);
				repeatSettingTwoLl.setClickable(false);
				repeatSettingThreeLl.setClickable(false);
				repeatSettingFourLl.setClickable(false);
				repeatSettingFiveLl.setClickable(false);
				repeatSettingSixLl.setClickable(false);
				repeatSettingSevenLl.setClickable(false);
				repeatSettingAllLl.setClickable(false);
				
			}else if(entity.getSport_type() == 5){
				sportDurationTime.setText(String.valueOf(entity.getCount())+mContext.getString(R.string.step_new));
				sportPlanTarget.setText(mContext.getString(R.string.msg_steps_target));
				
			}else if(Utils.isTime(entity.getSport_type())){
				sportDurationTime.setText(String.valueOf(entity.getCount())+mContext.getString(R.string.geshu));
				sportPlanTarget.setText(mContext.getString(R.string.sport_geshu));
			}else{
				sportDurationTime.setText(String.valueOf(entity.getDuration())+mContext.getString(R.string.minutes));
				sportPlanTarget.setText(mContext.getString(R.string.duration_time));
			}
			// A clock_time of 86401 leaves the reminder off. Any other value is shown as a time
			// through TimeUtil, and the checkbox is ticked so the reminder row becomes clickable.
			if(entity.getClock_time() != 86401){
				remindTimeCheckBox.setChecked(true);
				remindTimeLinearLayout.setClickable(true);
				remindTime.setText(TimeUtil.getFormatedHMToSecond(entity.getClock_time()));
			}
			// Masking with 0xFF turns the signed byte into 0 to 255, so toBinaryString yields at
			// most 8 digits instead of 32 for a negative byte. For example 0xC1 gives "11000001".
			String strBit = Integer.toBinaryString(entity.getWeek_repeat() & 0xFF);
			ArrayList<Button> listbt = new ArrayList<Button>();
			listbt.add(repeatSettingOne);
			listbt.add(repeatSettingTwo);
			listbt.add(repeatSettingThree);
			listbt.add(repeatSettingFour);
			listbt.add(repeatSettingFive);
			listbt.add(repeatSettingSix);
			listbt.add(repeatSettingSeven);
			
			ArrayList<Boolean> dayFlags = new ArrayList<Boolean>();
			dayFlags.add(isMonday);
			dayFlags.add(isTuesday);
			dayFlags.add(isWednesday);
			dayFlags.add(isThursday);
			dayFlags.add(isFriday);
			dayFlags.add(isSaturday);
			dayFlags.add(isSunday);
			
			// bit 7 is always set; bits 6..0 are Monday..Sunday
			char c[] = strBit.toCharArray();
			// Index 0 holds bit 7 and is skipped. Character i drives button i-1 and day i, where 1
			// is Monday and 7 is Sunday. "11000001" selects Monday and Sunday and leaves count at
			// 2. The mapping relies on the string having 8 characters.
			for(int i=1; i<strBit.length(); i++){
				if(c[i] == '1'){
					listbt.get(i-1).setBackground(getResources().getDrawable(R.drawable.new_target_select));
					LogUtil.i("i = "+i);
					switch (i) {
					case 1:
						isMonday = true;
						count++;
						break;
					case 2:
						isTuesday = true;
						count++;
						break;
					case 3:
						isWednesday = true;
						count++;
						break;
					case 4:
						isThursday = true;
						count++;
						break;
					case 5:
						isFriday = true;
						count++;
						break;
					case 6:
						isSaturday = true;
						count++;
						break;
					case 7:
						isSunday = true;
						count++;
						break;

					default:
						break;
					}
				}
			}
			// The "all" button is highlighted only when all seven days were found set.
			if(count == 7){
				repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
			}else{
				repeatSettingAll.setBackground(null);
			}
			
			// The sport type cannot be changed while editing. The calorie label shows the plan's
			// stored goal calorie rather than a recomputed one.
			sportSelectLinearLayout.setClickable(false);
			sportConsumptionCal.setText(getString(R.string.how_much_cal, df.format(entity.getGoal_calorie())));
		}
	}
	
	/**
	 * Looks up the views and attaches the shared click listener to the OK button, the reminder
	 * row, the target row, the sport row and all eight repeat rows.
	 */
	private void initView() {
		
		sportType = findViewById(R.id.sport_type);
		remindTimeCheckBox = findViewById(R.id.remind_time_checkbox);
		remindTime = findViewById(R.id.remind_time);
		
		sportDurationTime = findViewById(R.id.sport_duration_time_tv);
		sportConsumptionCal = findViewById(R.id.sport_consumption_cal);
		
		repeatSettingOne = findViewById(R.id.repeat_setting_one);
		repeatSettingTwo = findViewById(R.id.repeat_setting_two);
		repeatSettingThree = findViewById(R.id.repeat_setting_three);
		repeatSettingFour = findViewById(R.id.repeat_setting_four);
		repeatSettingFive = findViewById(R.id.repeat_setting_five);
		repeatSettingSix = findViewById(R.id.repeat_setting_six);
		repeatSettingSeven = findViewById(R.id.repeat_setting_seven);
		repeatSettingAll = findViewById(R.id.repeat_setting_all);
		
		repeatSettingOneLl = findViewById(R.id.repeat_setting_one_ll);
		repeatSettingTwoLl = findViewById(R.id.repeat_setting_two_ll);
		repeatSettingThreeLl = findViewById(R.id.repeat_setting_three_ll);
		repeatSettingFourLl = findViewById(R.id.repeat_setting_four_ll);
		repeatSettingFiveLl = findViewById(R.id.repeat_setting_five_ll);
		repeatSettingSixLl = findViewById(R.id.repeat_setting_six_ll);
		repeatSettingSevenLl = findViewById(R.id.repeat_setting_seven_ll);
		repeatSettingAllLl = findViewById(R.id.repeat_setting_all_ll);
		
		sportOkBtn = findViewById(R.id.sport_ok_btn);
		sportPlanTarget =findViewById(R.id.sport_plan_target);
		
		sportOkBtn.setOnClickListener(listener);
		
		remindTimeCheckBox.setOnCheckedChangeListener(checkChangeListener);
		remindTimeLinearLayout = findViewById(R.id.remind_time_linearlayout);
		remindTimeLinearLayout.setOnClickListener(listener);
		
		// The reminder row is clickable only while the checkbox is ticked. initData may tick it
		// afterwards, and checkChangeListener keeps the two in step.
		if(remindTimeCheckBox.isChecked()){
			remindTimeLinearLayout.setClickable(true);
		}else{
			remindTimeLinearLayout.setClickable(false);
		}
		
		sportDurationTimeLinearLayout = findViewById(R.id.sport_duration_time);
		sportDurationTimeLinearLayout.setOnClickListener(listener);
		sportSelectLinearLayout = findViewById(R.id.sport_select);
		sportSelectLinearLayout.setOnClickListener(listener);
		
		repeatSettingOneLl.setOnClickListener(listener);
		repeatSettingTwoLl.setOnClickListener(listener);
		repeatSettingThreeLl.setOnClickListener(listener);
		repeatSettingFourLl.setOnClickListener(listener);
		repeatSettingFiveLl.setOnClickListener(listener);
		repeatSettingSixLl.setOnClickListener(listener);
		repeatSettingSevenLl.setOnClickListener(listener);
		repeatSettingAllLl.setOnClickListener(listener);
		
	}
	
	/**
	 * A single handler serves every clickable row, dispatching on the view id.
	 */
	private View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each day branch follows the same pattern. Deselecting is always allowed: it
			// decrements count and un-highlights "all". Selecting asks isClickRepeatSetting with
			// the weekday index (0 Sunday, 1 Monday to 6 Saturday). A refusal shows a toast and
			// breaks before the calorie label is updated.
			case R.id.repeat_setting_one_ll:
				if(isMonday){
					isMonday = false;
					repeatSettingOne.setBackground(null);
					repeatSettingAll.setBackground(null);
					count--;
				}else{
					if(isClickRepeatSetting(1)){
						count++;
						isMonday = true;
						repeatSettingOne.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sport_plan_too_much), Toast.LENGTH_SHORT).show();
						break;
					}
					if(count == 7){
						repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}
				}
				// The label is the per-day estimate times the number of selected days. For
				// example, 424 per day with count 3 shows "1272".
				sportConsumptionCal.setText(getString(R.string.how_much_cal,df.format(getCal()*count)));
				break;
			case R.id.repeat_setting_two_ll:
				if(isTuesday){
					count--;
					isTuesday = false;
					repeatSettingTwo.setBackground(null);
					repeatSettingAll.setBackground(null);
				}else{
					if(isClickRepeatSetting(2)){
						count++;
						isTuesday = true;
						repeatSettingTwo.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sport_plan_too_much), Toast.LENGTH_SHORT).show();
						break;
					}
					if(count == 7){
						repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}
				}
				sportConsumptionCal.setText(getString(R.string.how_much_cal,df.format(getCal()*count)));
				break;
			case R.id.repeat_setting_three_ll:
				LogUtil.i("isWndnesday = "+isWednesday);
				if(isWednesday){
					count--;
					isWednesday = false;
					repeatSettingThree.setBackground(null);
					repeatSettingAll.setBackground(null);
				}else{
					if(isClickRepeatSetting(3)){
						count++;
						isWednesday = true;
						repeatSettingThree.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sport_plan_too_much), Toast.LENGTH_SHORT).show();
						break;
					}
					if(count == 7){
						repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}
				}
				sportConsumptionCal.setText(getString(R.string.how_much_cal,df.format(getCal()*count)));
				break;
			case R.id.repeat_setting_four_ll:
				if(isThursday){
					count--;
					isThursday = false;
					repeatSettingFour.setBackground(null);
					repeatSettingAll.setBackground(null);
				}else{
					if(isClickRepeatSetting(4)){
						count++;
						isThursday = true;
						repeatSettingFour.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sport_plan_too_much), Toast.LENGTH_SHORT).show();
						break;
					}
					if(count == 7){
						repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}
				}
				sportConsumptionCal.setText(getString(R.string.how_much_cal,df.format(getCal()*count)));
				break;
			case R.id.repeat_setting_five_ll:
				if(isFriday){
					count--;
					isFriday = false;
					repeatSettingFive.setBackground(null);
					repeatSettingAll.setBackground(null);
				}else{
					if(isClickRepeatSetting(5)){
						count++;
						isFriday = true;
						repeatSettingFive.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sport_plan_too_much), Toast.LENGTH_SHORT).show();
						break;
					}
					if(count == 7){
						repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}
				}
				sportConsumptionCal.setText(getString(R.string.how_much_cal, df.format(getCal()*count)));
				break;
			case R.id.repeat_setting_six_ll:
				if(isSaturday){
					count--;
					isSaturday = false;
					repeatSettingSix.setBackground(null);
					repeatSettingAll.setBackground(null);
				}else{
					if(isClickRepeatSetting(6)){
						count++;
						isSaturday = true;
						repeatSettingSix.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sport_plan_too_much), Toast.LENGTH_SHORT).show();
						break;
					}
					if(count == 7){
						repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}
				}
				sportConsumptionCal.setText(getString(R.string.how_much_cal, df.format(getCal()*count)));
				break;
			case R.id.repeat_setting_seven_ll:
				if(isSunday){
					count--;
					isSunday = false;
					repeatSettingSeven.setBackground(null);
					repeatSettingAll.setBackground(null);
				}else{
					// Sunday queries index 0, not 7, matching the 0 to 6 weekday numbering used by
					// the plan queries.
					if(isClickRepeatSetting(0)){
						count++;
						isSunday = true;
						repeatSettingSeven.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sport_plan_too_much), Toast.LENGTH_SHORT).show();
						break;
					}
					if(count == 7){
						repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
					}
				}
				sportConsumptionCal.setText(getString(R.string.how_much_cal, df.format(getCal()*count)));
				break;
			case R.id.repeat_setting_all_ll:
				// Turning "all" off resets count, and cleanAllBackGround clears every flag and
				// highlight.
				if(isAll){
					count = 0;
					isAll = false;
					cleanAllBackGround();
				}else{
					// Each day's plan count is checked before all seven days are selected.
					boolean everyDayFree = true;
					// &= does not short-circuit, so every weekday is queried. A single refused day
					// blocks selecting all of them.
					for(int day = 0; day < 7; day++) everyDayFree &= isClickRepeatSetting(day);
					if(everyDayFree){
						count = 7;
						isAll = true;
						addAllBackGround();
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sport_plan_too_much), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				sportConsumptionCal.setText(getString(R.string.how_much_cal, df.format(getCal()*count)));
				break;
			case R.id.remind_time_linearlayout:
				// The picker opens at the current time. setYearRang is called only after show().
				remindTimeDialog=new DatetimeDialog(mContext, new Date(), DatetimePickerView.Type.TIMETITLE);
				remindTimeDialog.setOnConfirmListener(remindTimeListener);
				remindTimeDialog.show();
				remindTimeDialog.setYearRang();
				break;
			case R.id.sport_select:
				sportSelectDialg = new SprotSelectDialog(mContext);
				sportSelectDialg.setOnTargetConfirmListener(sportSelectListener);
				sportSelectDialg.show();
				break;
			case R.id.sport_duration_time:
				// A sport must be chosen first, because the kind of target dialog depends on the
				// sport type.
				if(TextUtils.isEmpty(sportType.getText().toString())){
					Toast.makeText(mContext, R.string.please_select_work_type, Toast.LENGTH_SHORT).show();
					break;
				}else{
					
					// Types 1 and 5 get the STEP dialog, types that Utils.isTime accepts get
					// WEIGHTTARGET, and all others get STEPTARGET. sportDurationListener uses the
					// same three categories to find the unit in the confirmed text.
					if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
						sportDurationDialog = new SprotDurationDialog(mContext, SportDurationTimedialogView.TypeSport.STEP);
					}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
						sportDurationDialog = new SprotDurationDialog(mContext, SportDurationTimedialogView.TypeSport.WEIGHTTARGET);
					}else{
						sportDurationDialog = new SprotDurationDialog(mContext, SportDurationTimedialogView.TypeSport.STEPTARGET);
					}
				}
				sportDurationDialog.setOnTargetConfirmListener(sportDurationListener);
				sportDurationDialog.show();
				break;
			case R.id.sport_ok_btn:
				ConfirmSportPlan();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Closes the screen without calling setResult, so nothing is returned to the caller.
	 */
	@OnClick(R.id.base_back_button)
	public void backTomenu(View v){
		finish();
	}
	
	private DatetimeDialog.OnConfirmListener remindTimeListener=new DatetimeDialog.OnConfirmListener() {

		@Override
		public void OnConfirm(Date date, String dataTime) {
			remindTime.setText(dataTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
		}
	};
	
	private SprotSelectDialog.OnSportSelectConfirmListener sportSelectListener = new SprotSelectDialog.OnSportSelectConfirmListener() {
		
		@Override
		public void OnSportSelectConfirm(String target) {
			// Picking a different sport discards the target and every selected day, since both the
			// target unit and the per-day limit check depend on the sport type. Re-picking the
			// same sport keeps them.
			if(!sportType.getText().toString().equals(target)){
				sportDurationTime.setText("");
				cleanAllBackGround();
				count = 0;
				isAll = false;
			}
			sportType.setText(target);
			// The icon is resolved from the sport type that Utils.getSporyType looks up from the
			// chosen display name.
			Drawable drawable = mContext.getResources().getDrawable(Utils.getSporyImgOrName(2, Utils.getSporyType(mContext, target)));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sportType.setCompoundDrawables(drawable, null, null, null);
			if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
				sportPlanTarget.setText(mContext.getString(R.string.msg_steps_target));
			}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
				sportPlanTarget.setText(mContext.getString(R.string.sport_geshu));
			}else{
				sportPlanTarget.setText(mContext.getString(R.string.duration_time));
			}
			sportSelectDialg.dismiss();
		}
	};
	
	private SprotDurationDialog.OnTargetConfirmListener sportDurationListener = new SprotDurationDialog.OnTargetConfirmListener() {
		
		@Override
		public void OnWeightConfirm(String target) {
			double cal = 0;
			sportDurationTime.setText(target);
			LogUtil.i("target = "+target);
			int index = 0; 
			if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
				LogUtil.i("步行");
				index = target.indexOf(getResources().getString(R.string.step_new));
			}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
				LogUtil.i("个数");
				index = target.indexOf(getResources().getString(R.string.geshu));
			}else{
				LogUtil.i("分钟");
				index = target.indexOf(getResources().getString(R.string.minutes));
			}
			LogUtil.i("index = "+index);
			int mins = Integer.parseInt(target.substring(0, index));
			// The multiplier is recounted from the seven day flags here instead of using the count
			// field.
			int c = 0;
			if(isSunday){
				c++;
			}
			if(isMonday){
				c++;
			}
			if(isTuesday){
				c++;
			}
			if(isWednesday){
				c++;
			}
			if(isThursday){
				c++;
			}
			if(isFriday){
				c++;
			}
			if(isSaturday){
				c++;
			}
			int type = Utils.getSporyType(mContext, sportType.getText().toString());
			if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
				// The integer division drops partial thousands. For example, 8500 steps at weight
				// 60 gives 8 × 0.884 × 60 = 424.32, shown as "424". Fewer than 1000 steps gives 0.
				cal = (mins / 1000)*0.884*weight;
			}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
				// The time and count branches use the same formula. With a Utils.getCal factor of
				// 5, weight 60 and a target of 30, the result is floor(5 × 60 × 0.5) = 150.
				cal = Math.floor(Utils.getCal(type)*weight*(mins/60.0));
			}else{
				cal = Math.floor(Utils.getCal(type)*weight*(mins/60.0));
			}
			
			// The label shows the per-day value times the number of selected days.
			sportConsumptionCal.setText(getString(R.string.how_much_cal,df.format(c*cal)));
			sportDurationDialog.dismiss();
		}
	};
	
	/**
	 * Returns the per-day calorie estimate from the current target label, using the same formulas
	 * as sportDurationListener. It returns 0 when no target has been set yet.
	 */
	private double getCal(){
		int durationTime =0;
		int k = 0;
		if(!TextUtils.isEmpty(sportDurationTime.getText().toString())){
			if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
				k = sportDurationTime.getText().toString().indexOf(getResources().getString(R.string.step_new));
			}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
				k = sportDurationTime.getText().toString().indexOf(getResources().getString(R.string.geshu));
			}else{
				k = sportDurationTime.getText().toString().indexOf(getResources().getString(R.string.minutes));
			}
			durationTime = Integer.parseInt(sportDurationTime.getText().toString().substring(0, k));
			LogUtil.i("durationTime = "+durationTime);
		}
		double goal = 0;
		if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
			goal = (durationTime/1000)*0.884*weight;
		}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
			goal = Math.floor(Utils.getCal(Utils.getSporyType(mContext, sportType.getText().toString()))*weight*(durationTime/60.0));
		}else{
			goal = Math.floor(Utils.getCal(Utils.getSporyType(mContext, sportType.getText().toString()))*weight*(durationTime/60.0));
		}
		LogUtil.i("goal = "+goal+"//="+Utils.getCal(Utils.getSporyType(mContext, sportType.getText().toString()))+"//="+weight);
		return goal;
		
	}
	
	/**
	 * Enforces at most five plans per weekday for the current user. At exactly five, selection is
	 * still allowed if one of that day's plans already has the current sport type. For example, if
	 * Monday holds five plans including type 1, choosing type 1 returns true and any other type
	 * returns false.
	 */
	private boolean isClickRepeatSetting(int week){
		boolean res = true;
		// The user id is turned into a String by concatenating it with "".
		int size = v3_sport_goalSportGroup_biz.query_count(UserConfig.getInstance(mContext).getNewUID()+"", week);
		LogUtil.i("size = "+size);
		if(size < 5){
			res = true;
		}else if(size == 5){
			 List<Integer> query_sport_plan = v3_sport_goalSportGroup_biz.query_sport_plan(UserConfig.getInstance(mContext).getNewUID()+"", week);
			 for(int i=0; i<query_sport_plan.size(); i++){
				 if(Utils.getSporyType(mContext, sportType.getText().toString()) == query_sport_plan.get(i)){
					 return true;
				 }
			 }
			 res = false;
		}else{
			res = false;
		}
		return res;
	}
	
	/**
	 * Clears the highlights and the day flags but not count or isAll. The callers reset those
	 * themselves.
	 */
	private void cleanAllBackGround(){
		repeatSettingOne.setBackground(null);
		repeatSettingTwo.setBackground(null);
		repeatSettingThree.setBackground(null);
		repeatSettingFour.setBackground(null);
		repeatSettingFive.setBackground(null);
		repeatSettingSix.setBackground(null);
		repeatSettingSeven.setBackground(null);
		repeatSettingAll.setBackground(null);
		isMonday = false;
		isTuesday = false;
		isWednesday = false;
		isThursday = false;
		isFriday = false;
		isSaturday = false;
		isSunday = false;
	}
	
	/**
	 * Highlights and sets all seven days. The caller sets count to 7 and isAll to true.
	 */
	private void addAllBackGround(){
		repeatSettingOne.setBackground(getResources().getDrawable(R.drawable.new_target_select));
		repeatSettingTwo.setBackground(getResources().getDrawable(R.drawable.new_target_select));
		repeatSettingThree.setBackground(getResources().getDrawable(R.drawable.new_target_select));
		repeatSettingFour.setBackground(getResources().getDrawable(R.drawable.new_target_select));
		repeatSettingFive.setBackground(getResources().getDrawable(R.drawable.new_target_select));
		repeatSettingSix.setBackground(getResources().getDrawable(R.drawable.new_target_select));
		repeatSettingSeven.setBackground(getResources().getDrawable(R.drawable.new_target_select));
		repeatSettingAll.setBackground(getResources().getDrawable(R.drawable.new_target_select));
		isMonday = true;
		isTuesday = true;
		isWednesday = true;
		isThursday = true;
		isFriday = true;
		isSaturday = true;
		isSunday = true;
	}
	
	/**
	 * Number of selected days. The day handlers and initData keep it in step with the flags, and
	 * it is reset when the sport changes. It multiplies the per-day calorie estimate in the label.
	 */
	private int count = 0; 
	/**
	 * Only toggles whether the reminder row can be clicked. The reminder text is left as it is,
	 * which is why ConfirmSportPlan checks both the checkbox and the text.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				remindTimeLinearLayout.setClickable(true);
			}else{
				remindTimeLinearLayout.setClickable(false);
			}
		}
	};
	
	/**
	 * Validates that a target exists and that at least one day is selected; on failure it shows a
	 * toast and the screen stays open. Otherwise it fills an Intent with the plan fields and
	 * finishes.
	 */
	public void ConfirmSportPlan(){
		
		if(TextUtils.isEmpty(sportDurationTime.getText().toString())){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.duration_is_not_null), Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			// A new plan takes the current time in milliseconds as its goal_id, with data_type 0.
			// An edited plan keeps its goal_id, with data_type 1.
			if(entity == null){
				intent.putExtra("goal_id", System.currentTimeMillis());
				intent.putExtra("data_type", 0);
			}else{
				intent.putExtra("goal_id", entity.getGoal_id());
				intent.putExtra("data_type", 1);
			}
			
			int type = Utils.getSporyType(mContext, sportType.getText().toString());//sport goal type 
			intent.putExtra("sporttype", type);
			LogUtil.i("sporttype="+sportType.getText().toString());
			LogUtil.i("type = "+type);
			int durationTime =0;
			int k = 0;
			// The emptiness check above guarantees a target here. It is parsed the same way as in
			// getCal, and the raw number goes into "sportdurationtime".
			if(!TextUtils.isEmpty(sportDurationTime.getText().toString())){
				if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
					k = sportDurationTime.getText().toString().indexOf(getResources().getString(R.string.step_new));
				}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
					k = sportDurationTime.getText().toString().indexOf(getResources().getString(R.string.geshu));
				}else{
					k = sportDurationTime.getText().toString().indexOf(getResources().getString(R.string.minutes));
				}
				durationTime = Integer.parseInt(sportDurationTime.getText().toString().substring(0, k));
				intent.putExtra("sportdurationtime", durationTime);
				LogUtil.i("durationTime = "+durationTime);
			}
			
			if(remindTimeCheckBox.isChecked() && !TextUtils.isEmpty(remindTime.getText().toString())){
				// Reads the reminder text as HH:mm, with characters 0–1 as hours and 3–4 as
				// minutes, and turns it into seconds after midnight: "07:30" → 7 × 3600 + 30 × 60
				// = 27000. The clock switch is on only while the checkbox is ticked and a time is
				// set.
				long hour = Long.parseLong(remindTime.getText().toString().substring(0, 2))*3600;
				long minute = Long.parseLong(remindTime.getText().toString().substring(3, 5))*60;
				long time = hour+minute;
				LogUtil.i("time = "+time);
				intent.putExtra("remindtime", time);//sport goal remind time
				intent.putExtra("clockswitch", 1);
			}else{
				intent.putExtra("clockswitch", 0);
			}
			StringBuilder sb = new StringBuilder();
			
			double goal = 0;
			// The per-day goal for step and count types is the target number itself. For duration
			// types it is the calorie estimate.
			if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
				goal = durationTime;
			}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
				goal = durationTime;
			}else{
				goal = Math.floor(Utils.getCal(type)*weight*(durationTime/60.0));
			}
			// This local count shadows the field and counts the selected days for the calorie
			// total.
			int count = 0;
			// Each day sets or clears its own bit on top of weekByte. With only Sunday and Monday
			// selected, 0x80 | 0x01 | 0x40 = 0xC1, which is logged as -63 because byte is signed.
			// sb lists the day labels from Sunday onward, each followed by a space.
			if(isSunday){
				sb.append(getString(R.string.clock_week_sun)).append(" ");
				weekByte = (byte) (weekByte | 0x01);
				oneGoal = goal;
				count = count + 1;
			}else{
				weekByte = (byte) (weekByte & 0xFe);
				oneGoal = 0;
			}
			if(isMonday){
				sb.append(getString(R.string.clock_week_mon)).append(" ");
				weekByte = (byte) (weekByte | 0x40);
				twoGoal = goal;
				count = count + 1;
			}else{
				weekByte = (byte) (weekByte & 0xBF);
				twoGoal = 0;
			}if(isTuesday){
				sb.append(getString(R.string.clock_week_tue)).append(" ");
				weekByte = (byte) (weekByte | 0x20);
				threeGoal = goal;
				count = count + 1;
			}else{
				weekByte = (byte) (weekByte & 0xDF);
				threeGoal = 0;
			}if(isWednesday){
				sb.append(getString(R.string.clock_week_wes)).append(" ");
				weekByte = (byte) (weekByte | 0x10);
				fourGoal = goal;
				count = count + 1;
			}else{
				weekByte = (byte) (weekByte & 0xEF);
				fourGoal = 0;
			}if(isThursday){
				sb.append(getString(R.string.clock_week_thir)).append(" ");
				weekByte = (byte) (weekByte | 0x08);
				fiveGoal = goal;
				count = count + 1;
			}else{
				weekByte = (byte) (weekByte & 0xF7);
				fiveGoal = 0;
			}if(isFriday){
				sb.append(getString(R.string.clock_week_fir)).append(" ");
				weekByte = (byte) (weekByte | 0x04);
				sixGoal = goal;
				count = count + 1;
			}else{
				weekByte = (byte) (weekByte & 0xFB);
				sixGoal = 0;
			}if(isSaturday){
				sb.append(getString(R.string.clock_week_sat)).append(" ");
				weekByte = (byte) (weekByte | 0x02);
				sevenGoal = goal;
				count = count + 1;
			}else{
				weekByte = (byte) (weekByte & 0xFD);
				sevenGoal = 0;
			}
			
			// An empty label list means no day is selected.
			if(TextUtils.isEmpty(sb.toString())){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.repeat_is_not_null), Toast.LENGTH_SHORT).show();
			}else{
				LogUtil.i("weekByte="+weekByte);
				intent.putExtra("weekByte", weekByte);//sport goal weekrepeat
				LogUtil.i("week="+sb.toString());
				intent.putExtra("week", sb.toString());//sport goal repeat time
				LogUtil.i("size = "+count);
				LogUtil.i("cal = "+Utils.getCal(type));
				LogUtil.i("时间为多少小时="+durationTime/60.0);
				// goal is recomputed as calories for every type, so "cal" carries a calorie total.
				// The per-day extras keep the values chosen earlier, which are the target number
				// for step and count types.
				if(Utils.getSporyType(mContext, sportType.getText().toString()) == 1 || Utils.getSporyType(mContext, sportType.getText().toString()) == 5){
					goal = (durationTime/1000)*0.884*weight;
				}else if(Utils.isTime(Utils.getSporyType(mContext, sportType.getText().toString()))){
					goal = Math.floor(Utils.getCal(type)*weight*(durationTime/60.0));
				}else{
					goal = Math.floor(Utils.getCal(type)*weight*(durationTime/60.0));
				}
				intent.putExtra("cal", count*goal);//sport goal cal
				LogUtil.i("cal = "+count*goal);
				intent.putExtra("sun_goal_cal", oneGoal);// 周日  cal
				intent.putExtra("mon_goal_cal", twoGoal);//周一  cal
				intent.putExtra("tue_goal_cal", threeGoal);//周二  cal
				intent.putExtra("wed_goal_cal", fourGoal);//周三  cal
				intent.putExtra("thurs_goal_cal", fiveGoal);//周四  cal
				intent.putExtra("fri_goal_cal", sixGoal);//周五  cal
				intent.putExtra("sat_goal_cal", sevenGoal);//周六  cal
				// Returns the plan under result code 272. The extras above are the whole payload.
				setResult(272, intent);
				finish();
			}
		}
		
	}
}
