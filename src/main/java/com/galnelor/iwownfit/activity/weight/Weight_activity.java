/*
 * Shows a user's weight and body-composition readings, records new ones and sends them to the
 * server. onCreate sets up the views, a presenter and a main-thread Handler. downloadWeightData
 * then either posts a 30-day download, whose success callback runs initData, or runs initData at
 * once. initData fills the screen from the newest stored record, draws the history chart and BMI
 * bar, then schedules a scan. Scale readings arrive through EventBus and manual entries come from
 * the TuneWheel; both end in updateWeightValue, which saves a record, refreshes the screen and
 * uploads.
 */
package com.galnelor.iwownfit.activity.weight;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_weight;
import com.galnelor.iwownfit.activity.BaseActivity;
import com.galnelor.iwownfit.biz.V3SportDataBiz.V3_weight_biz;
import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.PersonInfo;
import com.galnelor.iwownfit.moldel.ScaleOnceData;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.retrofit_send.SportDownSend;
import com.galnelor.iwownfit.moldel.retrofit_send.UserInfoUpdateSend;
import com.galnelor.iwownfit.moldel.retrofit_send.WeightData;
import com.galnelor.iwownfit.moldel.retrofit_send.WeightUpSend;
import com.galnelor.iwownfit.network.DataUtil;
import com.galnelor.iwownfit.network.RetrofitSportUtil;
import com.galnelor.iwownfit.network.RetrofitUserUtil;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.TimeUtil;
import com.galnelor.iwownfit.util.Util;
import com.galnelor.iwownfit.util.Utils;
import com.galnelor.iwownfit.view.BarViewWeight;
import com.galnelor.iwownfit.view.ChartScrollView;
import com.galnelor.iwownfit.view.CustomSeekBar;
import com.galnelor.iwownfit.view.ProgressItem;
import com.galnelor.iwownfit.view.TuneWheel;
import com.galnelor.iwownfit.widgets.WeightTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the TuneWheel listener for manual weight entry and as the view side of the weight
 * contract, whose presenter runs the scale scan.
 */
public class Weight_activity extends BaseActivity implements
		TuneWheel.OnValueChangeListener,WeightContract.View {
	@ViewInject(R.id.weight_time)
	private TextView recondTime;// 测量时间
	@ViewInject(R.id.bar_weight_data)
	private BarViewWeight mBarView;
	/**
	 * Holds the four coloured segments handed to the BMI seekbar; initData rebuilds the list on
	 * each call.
	 */
	private ArrayList<ProgressItem> progressItemList;
	private ProgressItem mProgressItem;
	@ViewInject(R.id.weight_des)
	private TextView des;
	@ViewInject(R.id.weight_text)
	private TextView recondText;// 测量结果
	@ViewInject(R.id.user_bmi)
	private TextView userbmi;
	@ViewInject(R.id.weight_kg)
	private TextView weightKg;
	@ViewInject(R.id.weight_bone)
	private WeightTextView weightBone;
	@ViewInject(R.id.weight_fat)
	private WeightTextView weightFat;
	@ViewInject(R.id.weight_muscle)
	private WeightTextView weightMuscle;
	@ViewInject(R.id.weight_water)
	private WeightTextView weightWater;
	@ViewInject(R.id.weight_cal)
	private WeightTextView weightCal;
	@ViewInject(R.id.weight_scaleviscera)
	private WeightTextView weightScaleVIescera;
	@ViewInject(R.id.weight_ruler)
	private RelativeLayout weightRulerSelect;

	@ViewInject(R.id.button_weight_save)
	private RelativeLayout weightSave;
	@ViewInject(R.id.activity_weight_util)
	private TextView weightUtil;
	@ViewInject(R.id.button_weight_record)
	private RelativeLayout btn_weight_record;

	@ViewInject(R.id.weight_record)
	private LinearLayout weight_linearlayout;
	/**
	 * Holds the latest scale reading. It is null until the first EventScan, and while it is null
	 * updateWeightValue saves zero body-composition values.
	 */
	private ScaleOnceData scaleonceData;
	private CustomSeekBar seekbar;
	@ViewInject(R.id.weight_select_ruler)
	private TuneWheel weel;// 刻度尺
	/**
	 * Main-thread queue: message 1 starts the presenter's scan, and message 2 renders
	 * scaleonceData and then persists it.
	 */
	private Handler mHandler;
	@ViewInject(R.id.weight_ble_state)
	private TextView weightBleState;
	@ViewInject(R.id.horizontalScrollView)
	private ChartScrollView mChartScrollView;
	@ViewInject(R.id.unit)
	private TextView unit;
	/**
	 * Set in initView from UserConfig; the database queries, the download and the uploads here are
	 * keyed by it.
	 */
	private long uid;

	private V3_weight_biz v3_weight_biz;
	private Context mContext;
	private WeightPersenter mWeightPersenter;
	/**
	 * Relative widths of the four BMI segments. Each is divided by totalSpan and multiplied by
	 * 100, giving 20, 40, 20 and 20 percent, so the segment edges fall at 20, 60, 80 and 100 on
	 * the seekbar that setProgress moves.
	 */
	private float totalSpan = 100;
	private float redSpan = 20;
	private float blueSpan = 40;
	private float greenSpan = 20;
	private float yellowSpan = 20;

	/**
	 * Current weight in kg. It stays 65 until the wheel or a scale reading changes it, and it is
	 * the value updateWeightValue saves and uses for BMI.
	 */
	private float weightValue = 65;
	private boolean isEnglish;
	/**
	 * Formats with at most one decimal and a dot separator whatever the device locale, e.g. 12.34
	 * shows as 12.3 and 12.0 as 12.
	 */
	private DecimalFormat df = new DecimalFormat("#.#",
			new DecimalFormatSymbols(Locale.ENGLISH));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight);
		setTitleText(R.string.activity_title_weight);
		// Must run before any annotated field is used, because initView and the handler read those
		// views.
		ViewUtils.inject(this);
		mContext = this;
		isEnglish = UserConfig.getInstance(mContext).isEnglishUnit();
		// Subscribes onEventMainThread to scale readings; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		v3_weight_biz = new V3_weight_biz();
		mWeightPersenter = new WeightPersenter(mContext, this);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					mWeightPersenter.startScan();
					break;
				case 2:
					System.out.println("进入2数据更新界面"+scaleonceData.toString());
					weightBleState.setText(getResources().getString(
							R.string.update_data));
					weightFat.setNumText(scaleonceData.getFat() + "%");

					// 根据手机英制公制
					if (isEnglish) {
						recondText.setText(String.format(Locale.ENGLISH, "%.1f",
								Float.valueOf(Utils.kgToLB(String.valueOf(scaleonceData.getWeight())))));
						weightBone.setNumText(Utils.kgToLB(String
								.valueOf(scaleonceData.getSkeleton()))
								+ "lbs");
						weightMuscle.setNumText(Utils.kgToLB(String
								.valueOf(scaleonceData.getMuscle()))
								+ "lbs");
					} else {
						recondText.setText(String.format(Locale.ENGLISH, "%.1f",
								scaleonceData.getWeight()));
						weightBone.setNumText(scaleonceData.getSkeleton() + "kg");
						weightMuscle.setNumText(scaleonceData.getMuscle() + "kg");
					}
					weightCal.setNumText(scaleonceData.getCalories() + "kcal");
					weightScaleVIescera.setNumText(scaleonceData.getVisceral_fat()
							+ "");
					weightWater.setNumText(scaleonceData.getWater() + "%");

					// The scale weight replaces any wheel value, so the record saved next carries
					// the scale's weight.
					weightValue = scaleonceData.getWeight();

					Drawable drawable = getResources().getDrawable(
							R.drawable.weight_ok);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					weightBleState.setCompoundDrawables(drawable, null, null, null);

					// Persists the reading, recomputes BMI, refreshes the chart and uploads it.
					updateWeightValue();
					break;
				}

			}
		};

		// Must come before downloadWeightData, because initData, reached from there, needs the uid
		// and the seekbar that initView sets.
		initView();

		downloadWeightData();
	}
	//体脂称连接后回调
	public void onEventMainThread(EventScan event) {
		LogUtil.i("收到EventWeightAndHeightAndAge");
 
		// Only a change in weight, fat, skeleton, visceral fat or muscle counts as a new reading,
		// so repeated identical broadcasts save no duplicate records. A reading that differs only
		// in water or calories is ignored.
		if(scaleonceData==null || scaleonceData.getWeight() !=event.mScaleOnceData.getWeight() || scaleonceData.getFat()!=event.mScaleOnceData.getFat()||scaleonceData.getSkeleton()!=event.mScaleOnceData.getSkeleton()||scaleonceData.getVisceral_fat()!=event.mScaleOnceData.getVisceral_fat()||scaleonceData.getMuscle()!=event.mScaleOnceData.getMuscle()){
			scaleonceData=event.mScaleOnceData;
			// Rendering goes through the handler, so it runs as a queued main-thread message
			// instead of inside the event callback.
			mHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * 初始化界面文本显示,字体尺寸
	 */
	private void initView() {
		uid = UserConfig.getInstance(mContext).getNewUID();
		weightKg.setTypeface(ZeronerApplication.weightFont);
		weightKg.setTextColor(Color.rgb(142, 194, 31));
		weightFat.setNameText(getResources().getString(R.string.body_fat));// 脂肪
		weightMuscle.setNameText(getResources().getString(R.string.muscle));// 肌肉
		weightWater.setNameText(getResources().getString(R.string.water));// 身体水分
		weightBone.setNameText(getString(R.string.bone));// 骨头
		weightScaleVIescera.setNameText(getString(R.string.visceral_fat));// 内脏
		weightCal.setNameText(getString(R.string.calories));// 卡路里
		weightBleState.setText(getString(R.string.equipment_in_the_search));

		if (isEnglish) {
			weightUtil.setText("lbs");
		} else {
			weightUtil.setText("kg");
		}
		weightFat.setNameDrawable(getResources().getDrawable(
				R.drawable.weight_fat));// 脂肪
		weightMuscle.setNameDrawable(getResources().getDrawable(
				R.drawable.weight_muscle));
		weightWater.setNameDrawable(getResources().getDrawable(
				R.drawable.weight_water));// 身体水分
		weightBone.setNameDrawable(getResources().getDrawable(
				R.drawable.weight_bone));// 骨头
		weightScaleVIescera.setNameDrawable(getResources().getDrawable(
				R.drawable.weight_scaleviscera));// 内脏
		weightCal.setNameDrawable(getResources().getDrawable(
				R.drawable.weight_cal));

		// 取最大时间展示
		v3_weight_biz.queryTB_weight_dateMax(uid);

		recondText.setTypeface(ZeronerApplication.newWeightFont);
		recondText.setTextColor(Color.rgb(142, 194, 31));
		recondTime.setTextColor(Color.rgb(142, 194, 31));

		weel.setValueChangeListener(this);
		// The seekbar is looked up by hand rather than injected; initData and setProgress both
		// need it.
		seekbar = findViewById(R.id.seekBar0);
	}

	/**
	 * Fallback BMI used when no stored record exists. It is overwritten whenever a height is known
	 * and a BMI is computed from weightValue.
	 */
	float fBmi = 25.2f;

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// 取数据库保存最新一条数据，刚进去展示最新的数据
		TB_weight weight = v3_weight_biz.queryTB_weight_dateMax(uid);
		if (weight != null) {
			LogUtil.i("进入体重界面初始化："+weight.toString());
			// Stored time stamps are in seconds, while the formatter takes milliseconds, hence the
			// factor 1000.
			recondTime.setText(TimeUtil.getFormatedDateYMDHMS(Long.valueOf(weight.getTime_stamp()) * 1000));
			userbmi.setText(String.format(Locale.ENGLISH, "%.1f", weight.getBmi()));
			weightFat.setNumText(df.format(weight.getFat()) + "%");
			// 根据手机英制公制

			if (isEnglish) {
				// kgToLB returns text, so the result is parsed back to a float before being
				// formatted with one decimal.
				recondText.setText(String.format(Locale.ENGLISH, "%.1f", Float.parseFloat(Utils.kgToLB(String.valueOf(weight.getWeight())))));
				weightBone.setNumText(df.format(Utils.kgToLB(weight.getBone())) + "lbs");
				weightMuscle.setNumText(df.format(Utils.kgToLB(weight.getMuscle())) + "lbs");
			} else {
				recondText.setText(String.format(Locale.ENGLISH, "%.1f", weight.getWeight()));
				weightBone.setNumText(df.format(weight.getBone()) + "kg");
				weightMuscle.setNumText(df.format(weight.getMuscle()) + "kg");
			}
			weightCal.setNumText(weight.getScale_calo() + "kcal");
			weightScaleVIescera.setNumText(weight.getScale_viscera() + "");
			weightWater.setNumText(df.format(weight.getWater()) + "%");

		} else {
			weightKg.setText("0.0");
		}
		if (isEnglish) {
			// Switches the wheel's display mode; onValueChange still converts the wheel value with
			// kgToLB before showing it.
			weel.initUtil(true);
		}

		TB_weight weightMax = v3_weight_biz.queryTB_weight_Max(uid);

		// 底下是体重展示
		ArrayList<Float> barData = new ArrayList<Float>();
		ArrayList<String> barLabels = new ArrayList<String>();
		// 查询全部并加入集合
		List<TB_weight> listWeights = v3_weight_biz.getWeightList(uid);
		// Each stored record becomes one bar, labelled with its month, day and time.
		if (listWeights.size() > 0) {
			for (int i = 0; i < listWeights.size(); i++) {
				barData.add(listWeights.get(i).getWeight());
				barLabels.add(TimeUtil.getDateStr(listWeights.get(i)
						.getTime_stamp() * 1000, "MM-dd HH:mm"));
			}
		}

		// 底下是体重每日展示
		// 判断公制英制
		if (weightMax != null) {
			mBarView.setUtil(isEnglish);
			// The chart scale takes the heaviest stored weight truncated to an int, or 70 when
			// there is none.
			mBarView.setDataList(barData, (int) weightMax.getWeight());
		} else {
			mBarView.setUtil(isEnglish);
			mBarView.setDataList(barData, 70);
		}
		mBarView.setBottomTextList(barLabels);

		// 底下是BMI进度条
		progressItemList = new ArrayList<ProgressItem>();
		mProgressItem = new ProgressItem();
		mProgressItem.progressItemPercentage = redSpan / totalSpan * 100;
		Log.i("Mainactivity", "" + mProgressItem.progressItemPercentage);
		mProgressItem.color = R.color.bmi_one;
		progressItemList.add(mProgressItem);

		mProgressItem = new ProgressItem();
		mProgressItem.progressItemPercentage = blueSpan / totalSpan * 100;
		mProgressItem.color = R.color.bmi_two;
		progressItemList.add(mProgressItem);

		mProgressItem = new ProgressItem();
		mProgressItem.progressItemPercentage = greenSpan / totalSpan * 100;
		mProgressItem.color = R.color.bmi_three;
		progressItemList.add(mProgressItem);

		mProgressItem = new ProgressItem();
		mProgressItem.progressItemPercentage = yellowSpan / totalSpan * 100;
		mProgressItem.color = R.color.bmi_four;
		progressItemList.add(mProgressItem);
		seekbar.initData(progressItemList);
		seekbar.invalidate();
		seekbar.setEnabled(false);
		// Without a stored record, the bar points at the 25.2 fallback.
		float bmi = weight != null ? weight.getBmi() : fBmi;// 取数据库计算的bmi
		setProgress(bmi);
		// BMI进度条初始化结束
		String info = UserConfig.getInstance(mContext).getUserInfo();


		if (info != null) {// 如果有个人信息，则直接使用
			PersonInfo entity =Util.getInfo(info);
			if (entity != null) {
				if (entity.getHeight() != null) {
					if(!entity.getHeight().equals("0")){
						LogUtil.i("体重是多少=====================>"+entity.getHeight());
						// BMI is kg divided by height in metres squared. For example, 65 kg at 170
						// cm gives 65 / 2.89 = 22.49, which is stored on the record as 22.5.
						fBmi = (float) (weightValue / Math.pow(
								(Float.parseFloat(entity.getHeight()) / 100), 2));
						
						DecimalFormat decimalFormat=new DecimalFormat(".0", new DecimalFormatSymbols(Locale.ENGLISH));//构造方法的字符格式这里如果小数不足1位,会以0补足.	
						if (weight != null) weight.setBmi(Float.parseFloat(decimalFormat.format(fBmi)));
					}

				}

			}
		}
		setProgress(bmi);

		// A scan starts only when Bluetooth is present and on. With no adapter the screen closes;
		// with a disabled adapter the system enable prompt opens with request code 255; otherwise
		// message 1 starts the scan after one second.
		if (!ZeronerApplication.getInstance().isSupportedBluetooth(this)) {
			finish();
		} else if (!ZeronerApplication.getInstance().isEnabledBluetooth(this)) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, 255);
		} else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mHandler.sendEmptyMessage(1);
				}
			}, 1000);

		}
	}
	//点击修改，显示修改控件
	@OnClick(R.id.button_weight_record)
	public void visiableView(View v) {
		// Swaps the reading panel for the ruler and save button; weightSaveView reverses the swap.
		weight_linearlayout.setVisibility(View.GONE);
		weightRulerSelect.setVisibility(View.VISIBLE);
		weightSave.setVisibility(View.VISIBLE);

	}
	//点击保存，显示体脂称值
	@OnClick(R.id.button_weight_save)
	public void weightSaveView(View v) {
		weight_linearlayout.setVisibility(View.VISIBLE);
		weightRulerSelect.setVisibility(View.GONE);
		weightSave.setVisibility(View.GONE);
		// Saving from the ruler persists whatever weightValue the wheel last reported.
		updateWeightValue();
	}

	private void updateWeightValue() {
		// Each call builds a new record from weightValue and the current time in seconds, marked
		// as not uploaded with 0.
		TB_weight weight = new TB_weight();
		weight.setUid(getUserConfig().getNewUID());
		weight.setWeight(weightValue);
		// 获取从1970年到现在的秒数
		weight.setTime_stamp(System.currentTimeMillis() / 1000);
		weight.set_uploaded(0);
		DateUtil dateUtil = new DateUtil();
		weight.setMonth(dateUtil.getMonth());
		weight.setDay(dateUtil.getDay());
		//判断是不是体脂称的数据
		if (scaleonceData == null||scaleonceData.equals("")) {
			LogUtil.i("进入手动设置体重界面");
			weight.setBone(0f);
			weight.setFat(0f);
			weight.setScale_calo(0);
			weight.setMuscle(0f);
			weight.setScale_viscera(0);
			weight.setWater(0f);
		} else {
			LogUtil.i("进入自动设置体重界面");
			weight.setBone(scaleonceData.getSkeleton());
			weight.setFat(scaleonceData.getFat());
			weight.setScale_calo(scaleonceData.getCalories());
			weight.setMuscle(scaleonceData.getMuscle());
			weight.setScale_viscera(scaleonceData.getVisceral_fat());
			weight.setWater(scaleonceData.getWater());
		}
		//如果使用体脂称，把体脂称的体重数据改为使用者的体重数据
		String info = UserConfig.getInstance(mContext).getUserInfo();
			if (info != null) {
				PersonInfo entity = Util.getInfo(info);
				if (entity != null) {
					// The new weight is written into the stored profile and sent to the server
					// before the weight record is saved.
					entity.setWeight(String.valueOf(weightValue));
					upLoadUserInfo(entity);
				}
				if (entity != null && entity.getHeight() != null && !entity.getHeight().equals("0")) {
					fBmi = (float) (weightValue / Math.pow(
							(Float.parseFloat(entity.getHeight()) / 100), 2));
					
					// Same BMI rule as initData, but the "0.0" pattern keeps the leading zero for
					// values below 1.
					DecimalFormat d = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));// 构造方法的字符格式这里如果小数不足1位,会以0补足.
					weight.setBmi(Float.parseFloat(d.format(fBmi)));
				} else
					weight.setBmi(fBmi);
			}

		//保存结果到数据库供展示使用
		v3_weight_biz.saveWeight(uid,weight);
		// 手动记录完更新界面
		if(weight!=null){
			if(isEnglish){
				recondText.setText(String.format(Locale.ENGLISH, "%.1f",Float.parseFloat(Utils.kgToLB(String.valueOf(weight.getWeight())))));
			}else{
				recondText.setText(String.format(Locale.ENGLISH, "%.1f", weight.getWeight()));
			}
			recondTime.setText(TimeUtil.getFormatedDateYMDHMS(weight.getTime_stamp()*1000));
			userbmi.setText(String.format(Locale.ENGLISH, "%.1f", weight.getBmi()));
			weightBleState.setText(getResources().getString(R.string.update_data));
			Drawable drawable = getResources().getDrawable(R.drawable.weight_ok);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			weightBleState.setCompoundDrawables(drawable, null, null, null);
			
		}
 
		// 设置seekbar进度
		setProgress(weight.getBmi());
		// 设置图表新数据
		TB_weight weightMax = v3_weight_biz.queryTB_weight_Max(uid);
		ArrayList<Float> barData = new ArrayList<Float>();
		ArrayList<String> barLabels = new ArrayList<String>();
		// 查询全部并加入集合
		List<TB_weight> listWeights = v3_weight_biz.getWeightList(uid);
		if (listWeights.size() > 0) {
			for (int i = 0; i < listWeights.size(); i++) {
				barData.add(listWeights.get(i).getWeight());
				barLabels.add(TimeUtil.getDateStr(listWeights.get(i)
						.getTime_stamp() * 1000, "MM-dd"));
			}
		}
		if (weightMax != null) {
			mBarView.setDataList(barData, (int) weightMax.getWeight());
		} else {
			mBarView.setDataList(barData, 70);
		}
		// 加时间参数
		mBarView.setBottomTextList(barLabels);
		//上传体重数据，无论使不使用体脂称都要执行
		upLoadWeightData();

	}

	/**
	 * 根据bmi设置进度条位置
	 * 
	 * @param bmi
	 */
	private void setProgress(float bmi) {
		// Maps BMI onto the 0–100 seekbar after truncating BMI to an int. Below 18.5 the progress
		// equals the BMI, so 17.9 gives 17. From 18.5 to 24 it is 60 − (24 − bmi) × 7, so 22 gives
		// 46. From 24 to 30 it is 80 − (30 − bmi) × 3, so 27.5 gives 71. From 30 up it is 100 −
		// (40 − bmi) × 2, so 35 gives 90.
		if (bmi < 18.5) {
			seekbar.setProgress((int) bmi);
		} else if (bmi >= 18.5 && bmi < 24) {
			seekbar.setProgress(60 - (24 - (int) bmi) * 7);
		} else if (bmi >= 24 && bmi < 30) {
			seekbar.setProgress(80 - (30 - (int) bmi) * 3);
		} else if (bmi >= 30) {
			seekbar.setProgress(100 - (40 - (int) bmi) * 2);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The presenter's scan follows the activity lifecycle through onPause and onResume.
		mWeightPersenter.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWeightPersenter.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("进入onDestroy");
		mWeightPersenter.onDestory();

		mWeightPersenter = null;
		// Clearing the queue drops a pending delayed message 1, which would otherwise call
		// startScan on the presenter just set to null.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);

	}

	/**
	 * 下载最近30天的体重数据，无需下载时直接初始化界面
	 */
	private void downloadWeightData() {
			// deleteWeightData runs first. isDownData(uid, 18) then chooses between a server
			// request and filling the screen from local data straight away.
			DataUtil.deleteWeightData(uid);
			boolean download = DataUtil.isDownData(uid, 18);
			if (download) {
				DateUtil dateUtil=new DateUtil();				
				dateUtil.addDay(-30);
				// Requests records from 30 days before today, using the date string DateUtil gives
				// after addDay(-30).
				SportDownSend sportDownSend = new SportDownSend(uid, 8,dateUtil.getSyyyyMMddDate());
				RetrofitSportUtil retrofitSportUtil = new RetrofitSportUtil(
						downWorkEndListener);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("body", sportDownSend);
				retrofitSportUtil.postNetWork(18, map);
			} else {
				initData();
			}
	}
	// 下载体重完成
	private RetrofitSportUtil.onWorkEndListener downWorkEndListener = new RetrofitSportUtil.onWorkEndListener() {

		// Only code 0 fills the screen; any other code leaves initData unrun, so no chart, BMI bar
		// or scan follows.
		@Override
		public void onNetWorkEnd(int code) {
			// A download that ends after the screen is gone fills nothing and posts no scan.
			if (code == 0 && !isDestroyed()) {
				initData();
			}

		}
	};

	/**
	 * 上传体重前，如果新修改了性别/身高体重/工作类型需要上传个人信息
	 */

	private void upLoadUserInfo(PersonInfo entity) {

		// The profile is stored locally as JSON and its weight is copied into UserConfig before
		// the server update is posted.
		Gson gson = new Gson();
		String str = gson.toJson(entity);
		getUserConfig().setUserInfo(str);
		UserConfig.getInstance(mContext).setWeight(
				Float.parseFloat(entity.getWeight()));
		UserConfig.getInstance(mContext).save(mContext);
		UserInfoUpdateSend userInfoUpdateSend = new UserInfoUpdateSend();
		userInfoUpdateSend.setUid(uid);
		userInfoUpdateSend.setGender(entity.getGender());
		// The height is sent as a truncated int, e.g. "172.6" is sent as 172; no stored height is sent as 0.
		userInfoUpdateSend.setHeight(entity.getHeight() == null ? 0 : (int) Float.parseFloat(entity.getHeight()));
		// Parses the weight text that updateWeightValue set from String.valueOf of a float.
		userInfoUpdateSend.setWeight(Float.parseFloat(entity.getWeight()));
		userInfoUpdateSend.setPhysical(entity.getPhysical());
		userInfoUpdateSend.setWorking_type(entity.getWorking_type());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("body", userInfoUpdateSend);
		RetrofitUserUtil retrofitUserUtil = new RetrofitUserUtil(mContext, false);
		// Posted as request 5; no completion listener is attached here.
		retrofitUserUtil.postNetWork(5, params);

	}

	/**
	 * 上传到服务器的数据
	 */
	private void upLoadWeightData() {
		LogUtil.i("进入上传体重");
		List<TB_weight> weightList = v3_weight_biz.getWeightDataList(uid);

		// When there are no records to send, no request is made.
		if (weightList.size() > 0) {
			List<WeightData> weightDatas = new ArrayList<WeightData>();
			for (TB_weight tb_weight : weightList) {
				WeightData weightData = new WeightData();
				weightData.setUid(uid);
				weightData.setRecord_date(tb_weight.getTime_stamp());
				weightData.setMuscule(tb_weight.getMuscle());
				weightData.setData_from(tb_weight.getData_from());
				weightData.setBmi(tb_weight.getBmi());
				weightData.setBodyfat(tb_weight.getFat());
				weightData.setBone_weight(tb_weight.getBone());
				weightData.setWater(tb_weight.getWater());
				weightData.setWeight(tb_weight.getWeight());
				weightData.setCalorie(tb_weight.getScale_calo());
				weightDatas.add(weightData);
			}
			WeightUpSend weightUpSend = new WeightUpSend();
			weightUpSend.setUid(uid);
			weightUpSend.setContent(weightDatas);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("body", weightUpSend);
			RetrofitSportUtil retrofitSportUtil = new RetrofitSportUtil(
					upWorkEndListener);
			// Posted as request 17; upWorkEndListener ignores the result code.
			retrofitSportUtil.postNetWork(17, params);
		}

	}

	// 上传体重完成
	private RetrofitSportUtil.onWorkEndListener upWorkEndListener = new RetrofitSportUtil.onWorkEndListener() {

		@Override
		public void onNetWorkEnd(int code) {

		}
	};

	@Override
	public void onValueChange(float value) {
		// The wheel value is kept as kg; in English units, only the displayed text is converted
		// with kgToLB.
		weightValue = value;
		if (isEnglish) {
			weightKg.setText(Utils.kgToLB(String.valueOf(value)));
			unit.setText("lbs");
		} else {
			weightKg.setText(String.valueOf(value));
			unit.setText("kg");
			weightValue = value;
		}
	}

	@Override
	public void showWeightData(ScaleOnceData result) {

	}

}
