/*
 * Shows today's activity for the bound wristband: step and calorie totals, a progress ring toward
 * the step target, one big animated number, and a list of today's sport sessions read from the
 * local LitePal tables. onCreate checks Bluetooth and the stored device, then initView wires the
 * views, a broadcast receiver, a periodic band poll and pull-to-refresh, and posts Myhandler
 * messages that load the list and run the first animation. Band readings arrive as EventBus
 * CurrData_0x29 events, and initData redraws the ring and number from the daily totals in
 * UserConfig. index and isShowingCal choose whether calories or steps fill the big number, and
 * refresh, set by refreshStep, chooses how a band event is applied. On start it downloads recent
 * sport records from the server when DataUtil asks for it, then uploads pending walk rows.
 */
package com.galnelor.iwownfit.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_sport_data;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_walk;
import com.galnelor.iwownfit.adapter.NewSportFragmentAdapter;
import com.galnelor.iwownfit.biz.BluetoothDataParseBiz;
import com.galnelor.iwownfit.biz.V3SportDataBiz.V3_all_sport_biz;
import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.json.NewSportDetailJsonParse;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.NewSportDetailData;
import com.galnelor.iwownfit.moldel.PersonInfo;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.eventbus.BleConnectStatue;
import com.galnelor.iwownfit.moldel.eventbus.ViewRefush;
import com.galnelor.iwownfit.moldel.retrofit_send.SportDownSend;
import com.galnelor.iwownfit.moldel.retrofit_send.WalkData;
import com.galnelor.iwownfit.moldel.retrofit_send.WalkUpSend;
import com.galnelor.iwownfit.moldel.version_3.CurrData_0x29;
import com.galnelor.iwownfit.moldel.version_3.Detail_data;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;
import com.galnelor.iwownfit.network.DataUtil;
import com.galnelor.iwownfit.network.RetrofitSportUtil;
import com.galnelor.iwownfit.task.BackgroundThreadManager;
import com.galnelor.iwownfit.task.NewAgreementBackgroundThreadManager;
import com.galnelor.iwownfit.task.ReadOneDataTask;
import com.galnelor.iwownfit.task.WriteOneDataTask;
import com.galnelor.iwownfit.util.Constants;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.TimeUtil;
import com.galnelor.iwownfit.util.Util;
import com.galnelor.iwownfit.view.CircleBar;
import com.galnelor.iwownfit.view.RiseNumberTextView;
import com.galnelor.iwownfit.view.RotateAnimation;
import com.galnelor.iwownfit.widgets.ImagBtn;
import com.iwown.android_iwown_ble.bluetooth.WristBandDevice;
import com.iwown.android_iwown_ble.model.WristBand;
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
import java.util.Map;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class NewSportActivity extends BaseActivity implements RotateAnimation.InterpolatedTimeListener {

    /**
     * Big animated number; it shows calories while isShowingCal is true and steps otherwise, and
     * checkType and initData both restart its animation.
     */
    @ViewInject(R.id.sport_num_tv)
    private RiseNumberTextView sportNumTv;
    @ViewInject(R.id.data_pie_title)
    private TextView dataViewTitle;
    @ViewInject(R.id.sport_step_ll)
    private LinearLayout sportStepLl;
    @ViewInject(R.id.sport_step_num)
    private TextView sportStepNum;
    @ViewInject(R.id.sport_cal_ll)
    private LinearLayout sportCalLl;
    @ViewInject(R.id.sport_cal_num)
    private TextView sportCalNum;
    @ViewInject(R.id.data_circle_progress)
    private CircleBar circleData;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.pic_layout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.gsensor_text)
    private TextView gSensor_text;
    @ViewInject(R.id.cir_view)
    private RelativeLayout cirLayout;
    @ViewInject(R.id.sport_icon_image)
    private ImageView typeIcon;
    @ViewInject(R.id.new_sport_time)
    private TextView sportTime;
    @ViewInject(R.id.buttom_run)
    private ImagBtn bluetoothStatue;
    @ViewInject(R.id.pullfresh)
    private PullToRefreshScrollView pullview;

    private Button titleBackBtn,addBtn;

    private Context mContext;
    private PopupWindow mPopupWindow;

    private NewSportFragmentAdapter adapter;

    /**
     * Backing list for the adapter; getData clears and refills this same instance, so callers must
     * call adapter.notifyDataSetChanged afterwards for the rows to change.
     */
    private List<Map<String, Object>> newSportList = new ArrayList<>();
    /**
     * Chooses the metric for the big number: 1 for steps, 2 for calories. It starts at 2, which
     * matches the initial isShowingCal of true.
     */
    private int index = 2;
    private Myhandler mHandler;
    private View view;
    private StepBrocastReceiver mReceiver;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private boolean isShowingCal = true;
    private boolean active;
    private MyCallbackHandler myCallbackHandler;
    private Runnable periodicTask;
    private Handler handler;
    private String deviceName;
    private String deviceAddress;
    /**
     * Last step string applied to the views; band events whose step count equals it are ignored
     * when no manual refresh is running.
     */
    private String steps;
    /**
     * Set by refreshStep; true makes the next CurrData_0x29 event also store the sync time, close
     * the pull animation and reload the session list.
     */
    private boolean refresh = false;
    @ViewInject(R.id.to_sleep_activity)
    private RelativeLayout toSearch;
    /**
     * Runs when the 30-day sport download finishes. Only a result of 0 leads to saving the user's
     * walk data, redrawing the totals and then uploading walk rows, so the upload follows the
     * download.
     */
    private RetrofitSportUtil.onWorkEndListener downOnWorkEndListener=new RetrofitSportUtil.onWorkEndListener() {
        @Override
        public void onNetWorkEnd(int result) {
            if (result == 0) {
                DataUtil.saveUserWalk(UserConfig.getInstance(mContext).getNewUID(), mContext);
                initData();
                uploadWalk();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_sport_activity);
        mContext = this;
        // xUtils fills the @ViewInject fields and binds the @OnClick methods; it must run after
        // setContentView and before any view field is used.
        ViewUtils.inject(this);
        setTitleText(R.string.health_sport);
        setRightVisible(true);
        setRightBackGround(R.drawable.new_sport_history);
        //保持CPU唤醒
        powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock is acquired in onStart and released in onPause, so the CPU stays
        // on only while this screen is started.
        wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Demo");

        EventBus.getDefault().register(this);
        myCallbackHandler = new MyCallbackHandler(mContext);

        //判断手机是否支持蓝牙
        if (!ZeronerApplication.getInstance().isSupportedBluetooth(mContext)) {
            // Returning here skips initView, so no receiver, handler or listener is set up on a
            // phone without Bluetooth.
            finish();
            return;
        } else {
        	//判断蓝牙是否有打开
            if (!ZeronerApplication.getInstance().isEnabledBluetooth(mContext)) {
                // Asks the user to turn Bluetooth on; setup goes on without waiting for the
                // answer.
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, 255);
            }
        }
        deviceName=UserConfig.getInstance(mContext).getDerviceName();
        deviceAddress=UserConfig.getInstance(mContext).getDerviceAddress();
        // The connect flag is cleared only when both name and address are null; if either one is
        // stored the band counts as bound and the flag is set to "YY".
        if(deviceAddress==null&&deviceName==null){
            UserConfig.getInstance(mContext).setConnectOk("");
			UserConfig.getInstance(mContext).save(mContext);
        }else{
            UserConfig.getInstance(mContext).setConnectOk("YY");
			UserConfig.getInstance(mContext).save(mContext);
        }
        // initView reads the injected views and the stored device name, so it must come after
        // ViewUtils.inject and the UserConfig updates above.
        initView();
    }

    private void initSportData() {
    	isShowingCal = true;
    	int count;
        // Reads the totals that initView copied from UserConfig into the text views. When the
        // calorie text is non-empty the step text must be a plain integer, because it is parsed
        // with Integer.valueOf.
        String todaySportNum=sportCalNum.getText().toString();
        int todayStepNum=0;
        if(todaySportNum!=null && !todaySportNum.equals("")){
        	sportNumTv.withNumber(Float.parseFloat(sportCalNum.getText().toString()));
            todayStepNum=Integer.valueOf(sportStepNum.getText().toString());
        }else{
        	sportNumTv.withNumber(0);
        }
        
        sportNumTv.setDuration(2000);
        sportNumTv.start();
        // A null target parses as 0 and then falls back to 10000. The target must be an integer
        // string here, since Integer.parseInt rejects values such as "8000.0".
        count= Integer.parseInt(UserConfig.getInstance(mContext).getTaget_step() == null?"0":UserConfig.getInstance(mContext).getTaget_step());
        float mCount;
        if (count == 0) {
            mCount = 10000;
        } else {
            mCount= count;
        }
        // Example: 6500 steps against the default 10000 gives 650000 / 10000.0 = 65, and 65 * 360
        // / 100 gives a sweep of 234 degrees.
        int progress = (int)(todayStepNum * 100 / mCount);
        circleData.setSweepAngle((progress * 360 / 100));
        circleData.startCustomAnimation();
        sportTime.setText(TimeUtil.getFormatedDateMDChinese(System.currentTimeMillis()));
        // false means a silent sync: the band is asked for current data only if it is already
        // connected, and the pull-to-refresh views are left alone.
        refreshStep(false);
    }

    private void initView() {
    	rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(NewSportActivity.this,NewSportHistoryActivity.class);
            	startActivity(intent);
            }
        });
        mHandler = new Myhandler();
        sportStepNum.setTypeface(ZeronerApplication.weightFont);
        sportCalNum.setTypeface(ZeronerApplication.weightFont);
        sportNumTv.setTypeface(ZeronerApplication.weightFont);
        steps= UserConfig.getInstance(mContext).getDailyStep();
        sportStepNum.setText(steps);
        sportCalNum.setText(UserConfig.getInstance(mContext).getDailycalory());
        listView.setDividerHeight(5);
        listView.setFocusableInTouchMode(false);
        adapter = new NewSportFragmentAdapter(this, newSportList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(mContext, NewSportPageActivity.class);
                LogUtil.i("==" + listView.getItemAtPosition(position)+"position = " + position);

                // Each cast unboxes a value that getData stored, so these keys and boxed types
                // (int, double, float) must match the puts there or a ClassCastException follows.
                Map<String, Object> map = newSportList.get(position);
                TB_v3_sport_data entity = new TB_v3_sport_data();
                entity.setComplete_progress((int)map.get("progress"));
                entity.setCalorie((double)map.get("cal"));
                entity.setSport_type((int)map.get("sport_type"));
                entity.setStart_time((int)map.get("start_time"));
                entity.setEnd_time((int)map.get("end_time"));
                
                Detail_data data = new Detail_data();
                data.setActivity((int)map.get("activity"));
                data.setCount((int)map.get("count"));
                data.setDistance((float)map.get("distance"));
                data.setStep((int)map.get("step"));
                // The session detail goes to the next screen as JSON built from the map values, in
                // the same field form getData parses from the table.
                entity.setDetail_data(data.toJson());
                intent.putExtra("list", entity);
                startActivity(intent);
            }
        });
        if(UserConfig.getInstance(mContext).isGsensor()){
            gSensor_text.setVisibility(View.VISIBLE);
        }else{
            gSensor_text.setVisibility(View.GONE);
        }
        
        // All of these actions go to StepBrocastReceiver; registration happens once here, and the
        // only unregister call is inside that receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.kunket.ACTION_SETTING_TARGET_STEP");
        intentFilter.addAction("com.kunket.ACTION_UNREGISTER_SPORTFRAGMENT");
        intentFilter.addAction("com.kunket.ACTION_TARGET_STEPS");
        intentFilter.addAction("com.kunekt.healthy.ACTION_WRISTBAND_REPEAT_CONNECT");
        intentFilter.addAction("com.kunekt.healthy.ACTION_GUIDE_LAST_LAYOUT");
        intentFilter.addAction("com.kunekt.healthy.ACTION_MIN_SPORT_DATA");
        intentFilter.addAction("com.kunekt.healthy.ACTION_DIALY_SPORT_DATA");
        intentFilter.addAction("com.kunekt.healthy.ACTION_SOFTWARE_UPDATE");
        mReceiver = new StepBrocastReceiver();
        mContext.registerReceiver(mReceiver, intentFilter);
        handler = new Handler();
        // Polls the band once per run. When connected and the old API is in use, it queues a read
        // of the daily characteristic; when not connected, it restarts the scan. It is posted 5 s
        // after onResume and is posted again only when ACTION_MIN_SPORT_DATA arrives while the
        // screen is active.
        periodicTask = new Runnable() {
            public void run() {
                if (getWristBand().isConnected()) {
                    if(!ZeronerApplication.newAPI) {
                        ReadOneDataTask readOneDataTask = new ReadOneDataTask(mContext, Constants.BAND_CHARACTERISTIC_DAILY);
                        BackgroundThreadManager.getInstance().addTask(readOneDataTask);
                    }
                } else {
                    // Stopping the scan and dropping the connection before a new scan lets the
                    // band be found again from a clean state.
                    getWristBand().stopLeScan();
                    getWristBand().disconnect();
                    getWristBand().startLeScan();
                }
            }
        };

        cirLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap on the ring toggles between steps (1) and calories (2) and updates
                // isShowingCal to match before redrawing.
                if (index == 1) {
                    index = 2;
                	isShowingCal = true;
                    checkType(index);
                } else {
                    index = 1;
                	isShowingCal = false;
                    checkType(index);
                }
            }

        });

        bluetoothStatue.setTextViewTextStr(UserConfig.getInstance(mContext).getDerviceName());
		// Message 1 reloads today's session list from the database into the adapter.
		mHandler.sendEmptyMessageAtTime(1, 1000);
        // Sets the starting icon from the current link; later changes come through
        // MyCallbackHandler and BleConnectStatue events.
        if (getWristBand().isConnected()){
            bluetoothStatue.setImageIcon(R.drawable.new_blue_booth_connection);
        }else {
            bluetoothStatue.setImageIcon(R.drawable.new_blue_booth_no_connection);
        }
        pullview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	refreshStep(true);
            }
        });
		// Message 3 runs initSportData through the handler, so the first count-up and ring
		// animation start only after the views have been set up.
		mHandler.sendEmptyMessage(3);
        initServerData();
    }

    private void initServerData(){
        // The same code 22 is used for the check and for the request. When no download is needed
        // the upload runs at once; otherwise it waits for downOnWorkEndListener.
        if(DataUtil.isDownData(UserConfig.getInstance(mContext).getNewUID(),22)){
            HashMap<String,Object> map=new HashMap<>();
            DateUtil dateUtil=new DateUtil();
            // The request starts 30 days before today, in yyyyMMdd form.
            dateUtil.addDay(-30);
            SportDownSend sportDownSend=new SportDownSend(UserConfig.getInstance(mContext).getNewUID(),31,dateUtil.getSyyyyMMddDate());
            map.put("body",sportDownSend);
            RetrofitSportUtil sportUtil=new RetrofitSportUtil(downOnWorkEndListener);
            sportUtil.postNetWork(22,map);
        }else {
            uploadWalk();
        }

    }

    /**
     * Sends every walk row that the sport biz reports as pending for the current user, copied
     * field by field into WalkData. An empty result sends nothing, and no listener is attached to
     * the upload.
     */
    private void uploadWalk(){
        V3_all_sport_biz sportBiz = new V3_all_sport_biz();
        List<TB_v3_walk> list=sportBiz.queryUploadWalk(UserConfig.getInstance(mContext).getNewUID());
        if(list.size()>0){
            List<WalkData> contents=new ArrayList<>();
            for (TB_v3_walk walk:list) {
                WalkData walkData=new WalkData();
                walkData.setUid(walk.getUid());
                walkData.setCalorie(walk.getCalorie());
                walkData.setData_from(walk.getData_from());
                walkData.setDistance(walk.getDistance());
                walkData.setRecord_date(walk.getRecord_date());
                walkData.setStep(walk.getStep());
                contents.add(walkData);
            }
            WalkUpSend upSend=new WalkUpSend();
            upSend.setUid(UserConfig.getInstance().getNewUID());
            upSend.setContent(contents);
            HashMap<String,Object> map=new HashMap<>();
            map.put("body",upSend);
            RetrofitSportUtil retrofitSportUtil=new RetrofitSportUtil();
            retrofitSportUtil.postNetWork(21,map);
        }

    }

    /**
     * Manual pulls (true) update the last-sync label, request current data or start a scan, and
     * close the animation after 10 s if no data arrives. Silent calls (false) only request data
     * from a connected band.
     */
    private void refreshStep(boolean isRefresh) {
    	refresh = isRefresh;
        if (isRefresh) {//手动刷新
			CharSequence timeStr = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// The label shows the time saved by the last successful manual sync, or the current
			// time when none has been saved yet.
			pullview.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.last_sync_time) + (V3_userConfig.getInstance(mContext).getPullView_timeStamp() != null ? V3_userConfig.getInstance(mContext).getPullView_timeStamp() : timeStr));
			if (getWristBand().isConnected()) {
				// Scanning is stopped before the write so the request goes to the connected band
				// without an active scan.
				if (getWristBand().isScanning()) {
					getWristBand().stopLeScan();
				}
				// The request bytes are built by the band object and sent through the new-protocol
				// queue, not written directly.
				byte[] data = getWristBand().setWristBand_3BVersion_DialydataCurr(1);
				WriteOneDataTask getStepCalDataTask = new WriteOneDataTask(mContext, data);
				NewAgreementBackgroundThreadManager.getInstance().addTask(getStepCalDataTask);
			} else {
				if (!getWristBand().isScanning()) {
					getWristBand().startLeScan();
					// Sets the stored device as the scan target so the scan can reconnect to it.
					getWristBand().setLeDevice(new WristBand(UserConfig.getInstance(mContext).getDerviceName(),
							UserConfig.getInstance(mContext).getDerviceAddress()));
				}
			}
			//开启延时10秒的Handler，关闭刷新动画
			mHandler.sendEmptyMessageDelayed(4, 10000);
        } else {//非下拉时直接同步
			if (getWristBand().isConnected()) {
				if (getWristBand().isScanning()) {
					getWristBand().stopLeScan();
				}
				byte[] data = getWristBand().setWristBand_3BVersion_DialydataCurr(1);
				WriteOneDataTask getStepCalDataTask = new WriteOneDataTask(mContext, data);
				NewAgreementBackgroundThreadManager.getInstance().addTask(getStepCalDataTask);
			}
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isHeld checks stop a second acquire and stop releasing a lock that is not held,
        // which a reference-counted wake lock reports as an error.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WristBandDevice.getInstance(mContext).stopLeScan();
    	// Setting active to false keeps ACTION_MIN_SPORT_DATA from posting periodicTask again
    	// while the screen is paused.
    	active = false;
        handler.removeCallbacks(periodicTask);
        if(wakeLock.isHeld()) {
            wakeLock.release();
        }
        if(UserConfig.getInstance(mContext).isGsensor()){
        }
    }

    @OnClick(R.id.to_sleep_activity)
	public void toSearchDevice(View view){
	}
    
    @Override
    public void onResume() {
        super.onResume();
        active = true;
        ZeronerApplication.flag = true;
        // The first band poll runs 5 s after the screen becomes visible; onPause removes it if it
        // has not run yet.
        handler.postDelayed(periodicTask, 5000);
        mHandler.sendEmptyMessageAtTime(1, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the onEventMainThread methods from touching views after the activity
        // is gone.
        EventBus.getDefault().unregister(this);
        //移除Handler队列的所有消息
        myCallbackHandler.removeCallbacksAndMessages(null);
        // Band callbacks go back to the shared parser, as the search screen hands them once connected.
        WristBandDevice.getInstance(mContext).setCallbackHandler(BluetoothDataParseBiz.getInstance(mContext));
    }

    /**
     * With refresh set, every event is applied: the sync time is stored as MMdd HH:mm, the pull
     * animation closes and the list reloads. Otherwise the event is applied only when its step
     * string differs from the cached one. In both branches initData then redraws from the daily
     * totals stored in UserConfig.
     */
    public void onEventMainThread(CurrData_0x29 eventData){
        if (refresh){
            String timeStamp=new DateUtil().getMMdd_HHmmDate();
            V3_userConfig.getInstance(mContext).setPullView_timeStamp(timeStamp);
            V3_userConfig.getInstance(mContext).save(mContext);
            if(pullview.isRefreshing()){
                pullview.onRefreshComplete();
            }
            sportCalNum.setText(eventData.getSportCalories());
            sportStepNum.setText(eventData.getSportSteps());
            initData();
            getData();
            adapter.notifyDataSetChanged();
        }else if(steps==null||!steps.equals(eventData.getSportSteps())){
            sportCalNum.setText(eventData.getSportCalories());
            sportStepNum.setText(eventData.getSportSteps());
            initData();
            steps=eventData.getSportSteps();
        }
    }

    /**
     * Posts message 2 so the list reload runs on the handler instead of inside the event call.
     */
    public void onEventMainThread(ViewRefush refush){
        mHandler.sendEmptyMessage(2);
    }

    public void onEventMainThread(BleConnectStatue bleConnectStatue){
        if(bleConnectStatue.isStatue()){
            bluetoothStatue.setImageIcon(R.drawable.new_blue_booth_connection);
        }else {
            bluetoothStatue.setImageIcon(R.drawable.new_blue_booth_no_connection);
        }
    }

    /**
     * Loads today's sessions for the current user, newest start first, and turns each into a map
     * of the keys that the adapter and the item click handler read.
     */
    private List<Map<String, Object>> getData() {
        newSportList.clear();
    	DateUtil dateUtil = new DateUtil();
    	int year = dateUtil.getYear();
    	int month = dateUtil.getMonth();
    	int day = dateUtil.getDay();
    	long uid = UserConfig.getInstance(mContext).getNewUID();
    	LogUtil.i("year = " + year);
    	LogUtil.i("month = " + month);
    	LogUtil.i("day = " + day);
    	LogUtil.i("uid = " + uid);
    	String device = UserConfig.getInstance(mContext).getDerviceName();
    	List<TB_v3_sport_data> sportList = null;
    	// When a device name is stored, only rows whose data_from equals it are listed; with no
    	// name, every row of the day is listed.
    	if (TextUtils.isEmpty(device)) {
    		sportList = DataSupport.where(" uid=? and year=? and month=? and day=? ",uid +"",String.valueOf(year),String.valueOf(month),String.valueOf(day)).order("start_time desc").find(TB_v3_sport_data.class);
		} else {
			sportList = DataSupport.where(" uid=? and year=? and month=? and day=? and data_from=?",uid +"",String.valueOf(year),String.valueOf(month),String.valueOf(day),device).
    		order("start_time desc").find(TB_v3_sport_data.class);
		}
    	
        for (TB_v3_sport_data sport : sportList) {
        	
        	LogUtil.e("sport=", sport.toString());
            Map<String, Object> map = new HashMap<>();
            map.put("sport_type", sport.getSport_type());
            map.put("start_time", sport.getStart_time());
            map.put("end_time", sport.getEnd_time());
            map.put("progress", sport.getComplete_progress());
            map.put("cal", sport.getCalorie());
    		NewSportDetailJsonParse newSportDetailJsonParse = new NewSportDetailJsonParse();
    		NewSportDetailData newSportDetailData = new NewSportDetailData();

    		// If the detail JSON fails to parse, the new empty NewSportDetailData stays in place,
    		// so that row gets its default distance and counts.
    		try {
    			newSportDetailData
    					= newSportDetailJsonParse.parse(mContext, sport.getDetail_data());
    			LogUtil.e("detail_data= ", newSportDetailData.toString());
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		// English symbols keep '.' as the separator so Float.parseFloat can read the text
    		// back. Example: 800 divided by 1000 formats as ".80" and parses to 0.8; 1500 gives
    		// "1.50" and 1.5.
    		DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.ENGLISH));
            map.put("distance", Float.parseFloat(decimalFormat.format(newSportDetailData.getDistance() / 1000.0F)));
            map.put("step", newSportDetailData.getStep());
            map.put("activity",newSportDetailData.getActivity());
            map.put("count", newSportDetailData.getCount());
            LogUtil.e("newSportDetailData=", newSportDetailData.toString());
            newSportList.add(map);
        }
        return newSportList;
    }

    @OnClick(R.id.sport_cal_ll)
    public void clickCal(View v) {
        index = 2;
        checkType(index);
    }

    @OnClick(R.id.sport_step_ll)
    public void clickStep(View v) {
        index = 1;
        checkType(index);
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {

    }

    /**
     * Each call makes myCallbackHandler the band's callback handler, so any band access from this
     * screen routes band callbacks here until onDestroy hands them back.
     */
    private WristBandDevice getWristBand() {
        WristBandDevice wristBandDevice = WristBandDevice.getInstance(this);
        wristBandDevice.setCallbackHandler(myCallbackHandler);
        return WristBandDevice.getInstance(mContext);
    }
    
    @SuppressLint("HandlerLeak")
	class Myhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages: 1 reloads the list, 2 reloads it and clears list focus, 3 runs the first
			// UI animation, and 4 is the 10 s timeout that ends a pull refresh.
			if (msg.what == 1) {
				getData();
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {//更新列表
				getData();
				listView.setFocusable(false);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 3) {//初始化UI
				initSportData();
			} else if (msg.what == 4) {//10秒后没有收到手环广播，关闭刷新动画
				if (pullview.isRefreshing()) {
					pullview.onRefreshComplete();//完成刷新
				}
			}
		}
	}

    /**
     * Redraws the big number for the chosen metric; any other value does nothing.
     */
    public void checkType(int i) {
        switch (i) {
            case 1:
            	typeIcon.setBackgroundResource(R.drawable.new_step_big);
            	isShowingCal = false;
            	sportNumTv.clearAnimator();
            	// Parsing through Float accepts both "6500" and "6500.0", and an empty text counts
            	// as 0.
            	sportNumTv.withNumber((int)Float.parseFloat(sportStepNum.getText().toString().equals("")?"0":sportStepNum.getText().toString()));
            	sportNumTv.setDuration(2000);
            	sportNumTv.start();
            	// A null target counts as 0 and then falls back to 10000, the same rule as
            	// initSportData, but here decimal strings are accepted.
            	int count= (int)Float.parseFloat(UserConfig.getInstance(mContext).getTaget_step() == null?"0":UserConfig.getInstance(mContext).getTaget_step());
                float mCount;
                if (count == 0) {
                    mCount = 10000;
                } else {
                    mCount= count;
                }
                
                int step_count = (int)Float.parseFloat(sportStepNum.getText().toString().equals("")?"0":sportStepNum.getText().toString());
                int progress = (int)(step_count * 100 / mCount);
                circleData.setSweepAngle((progress * 360 / 100));
               	circleData.startCustomAnimation();
               	break;
            case 2:
            	typeIcon.setBackgroundResource(R.drawable.new_cal_big);
            	isShowingCal = true;
            	sportNumTv.clearAnimator();
            	// Calories keep their fraction here, while initData truncates them to an int. The
            	// ring's sweep is not recomputed in this case; it only replays with its current
            	// angle.
            	sportNumTv.withNumber(Float.parseFloat(sportCalNum.getText().toString().equals("")?"0":sportCalNum.getText().toString()));
            	sportNumTv.setDuration(2000);
            	sportNumTv.start();
            	circleData.startCustomAnimation();
            	break;
            default:
                break;
        }

    }

    /**
     * Band callback handler used while this screen is open; it keeps the shared parsing of
     * BluetoothDataParseBiz and adds the icon update.
     */
    private class MyCallbackHandler extends BluetoothDataParseBiz {

        public MyCallbackHandler(Context context) {
            super(context);
        }

        @Override
        public void connectStatue(boolean isConnect) {
            super.connectStatue(isConnect);
            if (isConnect) {
                // A new connection resets the stored V3 index to 0 and saves it before the icon
                // changes.
                V3_userConfig.getInstance(mContext).setIndex(0);
                V3_userConfig.getInstance(mContext).save(mContext);
                bluetoothStatue.setImageIcon(R.drawable.new_blue_booth_connection);
            } else {
                bluetoothStatue.setImageIcon(R.drawable.new_blue_booth_no_connection);
            }
        }

    }

    private class StepBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.kunket.ACTION_SETTING_TARGET_STEP")) {

            } else if (intent.getAction().equals("com.kunket.ACTION_UNREGISTER_SPORTFRAGMENT")) {
                // Unregisters this receiver on request. A second such broadcast cannot arrive,
                // because the receiver is no longer registered.
                if (mReceiver != null) {
                    mContext.unregisterReceiver(mReceiver);
                }
            } else if (intent.getAction().equals("com.kunket.ACTION_TARGET_STEPS")) {
                // The user profile is written only for flag 1 and a connected band. Height and
                // weight may be decimal strings such as "65.0", and a missing target defaults to 10000.
                if ((intent.getIntExtra("flag", 0)) == 1) {
                    if (WristBandDevice.getInstance(mContext).isConnected()) {
                        String userInfo = UserConfig.getInstance(mContext).getUserInfo();
                        PersonInfo mInfo = Util.getInfo(userInfo);
                        int height = (int) Float.parseFloat(mInfo.getHeight());
                        int weight = (int) Float.parseFloat(mInfo.getWeight());
                        int gender = mInfo.getGender();
                        String birthday = mInfo.getBirthday();
                        int targetStep = Integer.parseInt(UserConfig.getInstance(mContext).getTaget_step() == null ?
                                "10000" : UserConfig.getInstance(mContext).getTaget_step());
                // With the new API the user bytes go through the write queue; otherwise the call
                // is made for its own effect and its return value is not queued.
                if(ZeronerApplication.newAPI) {
                    byte[] data = WristBandDevice.getInstance(mContext).writeWristBandUserNew(height, weight, gender, birthday, targetStep);
                    WriteOneDataTask writeOneDataTask = new WriteOneDataTask(mContext, data);
                    NewAgreementBackgroundThreadManager.getInstance().addTask(writeOneDataTask);
                }else {
                    WristBandDevice.getInstance(mContext).writeWristBandUserNew(height, weight, gender, birthday, targetStep);
                }
                    }
                }
            } else if (intent.getAction().equals("com.kunekt.healthy.ACTION_WRISTBAND_REPEAT_CONNECT")) {
                WristBandDevice.getInstance(NewSportActivity.this);
                getWristBand().setCallbackHandler(myCallbackHandler);
                // A repeat-connect request restarts scanning only when the band is not connected;
                // a live link is left as it is.
                if (!getWristBand().isConnected()) {
                    WristBandDevice.getInstance(mContext).stopLeScan();
                    WristBandDevice.getInstance(mContext).disconnect();
                    WristBandDevice.getInstance(mContext).startLeScan();
                }
            } else if(intent.getAction().equals("com.kunekt.healthy.ACTION_MIN_SPORT_DATA")){
                // The poll is posted again only while the screen is resumed, so periodic reads
                // continue just as long as the band keeps sending minute data.
                if(active){
                    handler.postDelayed(periodicTask, 5000);
                }
                // Clears the stored reflush flag once minute data has arrived, saving only when it
                // was set.
                if(UserConfig.getInstance(mContext).isReflush()){
                    UserConfig.getInstance(mContext).setReflush(false);
                    UserConfig.getInstance(mContext).save(mContext);
                }
            }else if(intent.getAction().equals("com.kunekt.healthy.ACTION_DIALY_SPORT_DATA")){
                initData();
            }
        }

    }

    /**
     * Redraws the ring, the big number and both labels from the daily step and calorie strings in
     * UserConfig. Null or empty strings count as 0, and decimal strings are accepted.
     */
    private void initData() {
        int target_step = (int)Float.parseFloat(TextUtils.isEmpty(UserConfig.getInstance(mContext).getTaget_step())?"0":UserConfig.getInstance(mContext).getTaget_step());
        float mCount;
        if (target_step == 0) {
            mCount = 10000;
        } else {
            mCount= target_step;
        }
		int step_count = (int)Float.parseFloat(TextUtils.isEmpty(UserConfig.getInstance(mContext).getDailyStep())?"0":UserConfig.getInstance(mContext).getDailyStep());
		// Example: a stored "6500.0" with target "8000" gives 6500 steps, 650000 / 8000.0 = 81.25,
		// progress 81 and a sweep of 81 * 360 / 100 = 291 degrees.
		int progress = (int)(step_count * 100 / mCount);
		circleData.setSweepAngle((progress * 360 / 100));
		circleData.startCustomAnimation();
        String calorie;
        calorie=TextUtils.isEmpty(UserConfig.getInstance(mContext).getDailycalory())?"0": UserConfig.getInstance(mContext).getDailycalory();
        sportNumTv.clearAnimator();
        if(isShowingCal){
            LogUtil.i(calorie);
            // The big number shows whole calories: "123.7" is shown as 123, while the calorie
            // label below keeps "123.7".
            sportNumTv.withNumber((int)Float.parseFloat(calorie));
        }else{
            LogUtil.i(step_count + "");
            sportNumTv.withNumber(step_count);
        }
        sportNumTv.setDuration(2000);
        sportNumTv.start();
		// The step label is rewritten in integer form, so "6500.0" becomes "6500", which later
		// Integer parsing in initSportData can read.
		sportStepNum.setText(String.valueOf(step_count));
		sportCalNum.setText(calorie);
    }
}
