/*
 * Drives the home screen: it shows the wristband's connection state and battery, a daily health
 * score, and a swipeable list of health panels chosen per user. onCreate loads the user profile,
 * and onCreateView builds the views through initView, which also creates default panel records on
 * first use and registers for EventBus events. onStart refreshes the device row, rebuilds
 * healthList from the stored panel records and posts message 2 to MyHandler, which adds up today's
 * sleep, saves it and computes the score. Later EventBus events and activity results run the same
 * rebuild or score paths again. healthList is the adapter's backing list, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.galnelor.iwownfit.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_AddRecord;
import com.galnelor.iwownfit.SQLiteTable.TB_Alarmstatue;
import com.galnelor.iwownfit.SQLiteTable.TB_schedulestatue;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_sleep_data;
import com.galnelor.iwownfit.activity.CameraActivity;
import com.galnelor.iwownfit.activity.DevActivity;
import com.galnelor.iwownfit.activity.MainActivity;
import com.galnelor.iwownfit.activity.NewDeviceStateActivity;
import com.galnelor.iwownfit.activity.NewHeartrateActivity;
import com.galnelor.iwownfit.activity.NewSleepActivity;
import com.galnelor.iwownfit.activity.NewSportActivity;
import com.galnelor.iwownfit.activity.NewTargetSettingActivity;
import com.galnelor.iwownfit.activity.NewTargetSettingTwoActivity;
import com.galnelor.iwownfit.activity.NutritionActivity;
import com.galnelor.iwownfit.activity.ScheduleActivity;
import com.galnelor.iwownfit.activity.SelectSuportActivity;
import com.galnelor.iwownfit.adapter.HomeListViewAdapter;
import com.galnelor.iwownfit.biz.BluetoothDataParseBiz;
import com.galnelor.iwownfit.biz.RecordBiz.ChangeTypeRecordBiz;
import com.galnelor.iwownfit.biz.V3HeartRateDataBiz.V3_HeartRateData_biz;
import com.galnelor.iwownfit.biz.V3SportDataBiz.V3_weight_biz;
import com.galnelor.iwownfit.common.UI;
import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.manager.ScheduleManager;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.EnglishUnits;
import com.galnelor.iwownfit.moldel.PersonInfo;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.adapter.CheckboxModel;
import com.galnelor.iwownfit.moldel.eventbus.BleConnectStatue;
import com.galnelor.iwownfit.moldel.eventbus.ViewRefush;
import com.galnelor.iwownfit.moldel.version_3.CurrData_0x29;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.ScheduleUtil;
import com.galnelor.iwownfit.util.TimeUtil;
import com.galnelor.iwownfit.util.Util;
import com.galnelor.iwownfit.util.Utils;
import com.galnelor.iwownfit.view.RiseNumberTextView;
import com.galnelor.iwownfit.view.TargetView;
import com.galnelor.iwownfit.view.TitleBarView;
import com.galnelor.iwownfit.view.v3.Bottom_select_dialog;
import com.galnelor.iwownfit.widgets.Toast;
import com.galnelor.iwownfit.widgets.iosStyle.SwipeMenu;
import com.galnelor.iwownfit.widgets.iosStyle.SwipeMenuCreator;
import com.galnelor.iwownfit.widgets.iosStyle.SwipeMenuItem;
import com.galnelor.iwownfit.widgets.iosStyle.SwipeMenuListView;
import com.iwown.android_iwown_ble.bluetooth.WristBandDevice;
import com.galnelor.iwownfit.task.NewAgreementBackgroundThreadManager;
import com.galnelor.iwownfit.task.WriteOneDataTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class NewHealthFragment extends BaseFragment {
    @ViewInject(R.id.title_bar)
    private TitleBarView titleView;
    private RelativeLayout deviceLayout;
    /**
     * Taps on the title needed to open DevActivity. These four title-tap fields are static, so
     * they are shared by every instance of this fragment, not kept per view.
     */
    private static int max_click_times = 5;
    private static boolean is_title_clicked = false;
    /**
     * Counts title taps inside the current 2-second window; it is reset to 0 by the Timer task or
     * when the count reaches max_click_times.
     */
    private static int click_title_times =0;
    private static Timer titleTimer;
    private PersonInfo person;
    private HomeListViewAdapter homeListViewAdapter;
    private MyHandler mHandler;
    private Context mContext;
    private SwipeMenuListView listView;//中间listview
    /**
     * Backing list for homeListViewAdapter. Each map's "type" key picks the panel: 1 weight and
     * calories, 2 sport, 5 sleep, 6 heart rate, 7 schedule. Some types carry extra keys such as
     * "sync", "heartRate", "mode", "cal" and "time".
     */
    private List<Map<String, Object>> healthList = new ArrayList<Map<String, Object>>();
    private RiseNumberTextView dayTargetTv;//今日目标 数值
    /**
     * Filled only in initView when the user has no stored panel records; it is used to build those
     * default records.
     */
    private ArrayList<CheckboxModel> lists = new ArrayList<CheckboxModel>();
    private V3_weight_biz v3_weight_biz;
    private TextView software_push;
    private TextView battery;
    private View layout;
    private GridView gridView;
    private TextView toDayTime;
    private TextView targetTv;
    private TargetView todayTarget;
    private TextView deviceStatue;
    private TextView deviceConnectState;
    private TextView youHealthCondition;
    private TextView sycTime;
    private boolean uploadStep;
    private boolean tenminUpload;
    /**
     * Whether the heart-rate panel may be shown. It starts from UserConfig in initView and can be
     * changed by an EnglishUnits event, and getDataList reads it when it builds the list.
     */
    private boolean isHeart=true;
    private MyCallbackHandler myCallbackHandler;
    /**
     * mContext must be set before setPersonInfo runs, because the profile is read through
     * UserConfig with that context.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        v3_weight_biz = new V3_weight_biz();
        setPersonInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.new_health_fragment, null);
        ViewUtils.inject(this, layout);
        mHandler = new MyHandler();
        initView();
        setBattery();
        return layout;
    }

    /**
     * Wires every view and listener and registers this fragment with EventBus. On first use it
     * also stores the default panel records. It runs once for each new view, and onDestroyView
     * balances the register call.
     */
    @SuppressLint("NewApi")
    private void initView() {
        isHeart=UserConfig.getInstance(mContext).isHeart();
        myCallbackHandler = new MyCallbackHandler(mContext);
        EventBus.getDefault().register(this);
        List<TB_AddRecord> countEntities = ChangeTypeRecordBiz
                .getInstance().queryAllRecord(
                        UserConfig.getInstance(mContext).getNewUID() + "");
        // With no stored records for this user, four default panels are created: sport id 0, sleep
        // id 1, heart rate id 4 and schedule id 2. Each is saved with flag true and a sort value
        // (0→1, 1→2, 2→3, 4→5).
        if (countEntities.size() <= 0) {
            LogUtil.e("第一次进入创建四个记录");
            lists.add(new CheckboxModel(true, getString(R.string.select_sport),
                    0, true));
            lists.add(new CheckboxModel(true, getString(R.string.select_sleep),
                    1, true));
            lists.add(new CheckboxModel(true, getString(R.string.select_heratrate),
                    4, true));
            lists.add(new CheckboxModel(true, getString(R.string.select_car),
                    2, true));
            for (int i = 0; i < lists.size(); i++) {
                int keyId = lists.get(i).getTypeId();
                TB_AddRecord record = new TB_AddRecord();
                record.setRecordId(keyId);
                record.setUid("" + UserConfig.getInstance(mContext).getNewUID());
                record.setFlag(true);
                switch (keyId) {
                case 0:
                    record.setSort(1);
                    break;
                case 1:
                    record.setSort(2);
                    break;
                case 2:
                    record.setSort(3);
                    break;
                case 4:
                    record.setSort(5);
                    break;
                }
                // Every record built here has flag true, so this reset of the "flag" column to its
                // default runs only if that assignment changes.
                if (!record.isFlag()) {
                    record.setToDefault("flag");
                }
                record.save();
            }
        }

        deviceLayout = layout.findViewById(R.id.layout);
        // The device row opens the device-state screen while the band is connected, and starts a
        // device search otherwise.
        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getWristBand().isConnected()) {
                    Intent intent = new Intent(mContext,
                            NewDeviceStateActivity.class);
                    startActivity(intent);
                } else {
                      UI.startSearchDevice(getActivity());
                }

            }
        });
        deviceStatue = layout.findViewById(R.id.device_statue);
        deviceConnectState = layout
                .findViewById(R.id.device_connect_state);
        battery = layout.findViewById(R.id.battery);
        sycTime = layout.findViewById(R.id.syc_time);
        gridView = layout.findViewById(R.id.grid);
        listView = layout.findViewById(R.id.health_listview);
        homeListViewAdapter = new HomeListViewAdapter(mContext, healthList);
        View headerView = LayoutInflater.from(mContext).inflate(
                R.layout.home_listview_header, null);
        // The header holds the score views and cannot be selected (false). Because of it, adapter
        // positions in the click listener are shifted by the number of headers.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(homeListViewAdapter);
        software_push = headerView.findViewById(R.id.software_push);
        View clearView = LayoutInflater.from(mContext).inflate(
                R.layout.home_listview_foot, null);
        // The footer row works as the "add panel" button; its click listener below opens
        // SelectSuportActivity with request code 70.
        listView.addFooterView(clearView);
        listView.setAdapter(homeListViewAdapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds one swipe action for each row: a red delete button 90dp wide with a delete
            // icon.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mContext.getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                openItem
                        .setWidth(Utils.dip2px(mContext, 90));
                openItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        // Position 0 is the weight/calorie panel, which getDataList always puts
                        // first, so it cannot be deleted and a toast explains why.
                        if (position == 0) {
                            Toast.makeText(
                                    mContext,
                                    getString(R.string.target_no_del),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Map<String, Object> map = healthList.get(position);
                            // Maps the panel type back to its stored record id, the reverse of
                            // getDataList: 2→0 sport, 5→1 sleep, 7→2 schedule, 6→4 heart rate. Any
                            // other type leaves id at 0.
                            int type = (int) map.get("type");
                            int id = 0;
                            switch (type) {
                            case 2:
                                id = 0;
                                break;
                            case 5:
                                id = 1;
                                break;
                            case 7:
                                id = 2;
                                break;
                            case 6:
                                id = 4;
                                break;
                            }
                            // The record is kept but its flag is set to false, so getDataList
                            // leaves this panel out on later rebuilds until it is turned on again.
                            ChangeTypeRecordBiz.getInstance().updateExistsRecord(
                                    UserConfig.getInstance(mContext).getNewUID()
                                            + "", id, false);
                            healthList.remove(position);
                            homeListViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        SelectSuportActivity.class);
                startActivityForResult(intent, 70);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int adapterPosition,
                                    long id) {
                // The header takes adapter slots, so they are subtracted to get an index into
                // healthList. With one header, adapter position 2 maps to healthList index 1.
                int headerViewsCount = listView.getHeaderViewsCount();// 获取headerview的个数
                int position = adapterPosition - headerViewsCount;
                LogUtil.i("headerViewsCount = " + headerViewsCount + "position = " + position);
                LogUtil.i("被点击的是：" + position);
                Map<String, Object> map = healthList.get(position);
                int type = (int) map.get("type");
                switch (type) {
                case 1:
                    Intent intent;
                  // If isFirstWeight is set, the two-step target screen opens with extra "source"
                  // 0; otherwise the single target settings screen opens.
                  if (UserConfig.getInstance(mContext).isFirstWeight()) {
                      intent = new Intent(mContext,NewTargetSettingTwoActivity.class);
                      intent.putExtra("source",0);
                  }else {
                      intent = new Intent(mContext,NewTargetSettingActivity.class);
                  }
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(mContext, NewSportActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(mContext, NutritionActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(mContext, NewSleepActivity.class);
                    startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(mContext, NewHeartrateActivity.class);
                    startActivity(intent);
                    break;
                case 7:
                    // The schedule screen is blocked while ScheduleManager is still writing
                    // schedules to the band, and a toast is shown instead.
                    if (ScheduleManager.getInstance().getIsBusyWriting()) {//日程正在同步中
                        LogUtil.d("Schedule", "getIsBusyWriting");
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.schedule_syn_data_),
                                Toast.LENGTH_SHORT).show();
                    }else {
                        LogUtil.d("Schedule", "ScheduleActivity Intent");
                        intent = new Intent(mContext,
                                ScheduleActivity.class);
                        startActivity(intent);
                    }

                    break;
                }
            }
        });
        listView.setOnOpenOrCloseListener(new SwipeMenuListView.OpenOrCloseListener() {
            @Override
            public void isOpen(boolean isOpen) {

            }
        });

        toDayTime = layout.findViewById(R.id.new_health_today);
        targetTv = layout.findViewById(R.id.target_tv);
        // Tapping the target label follows the same isFirstWeight rule as the weight/calorie panel
        // in the list.
        targetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent ;
              if (UserConfig.getInstance(mContext).isFirstWeight()) {
                  intent = new Intent(mContext,NewTargetSettingTwoActivity.class);
                  intent.putExtra("source",0);
              }else {
                  intent = new Intent(mContext,NewTargetSettingActivity.class);
              }
                startActivity(intent);
            }
        });

        // Title bar setup: the left button sends MainActivity.ACTION_SHOW_MENU as a broadcast, and
        // the right button opens the bottom dialog.
        titleView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE);
        titleView.setTitleText(R.string.home);
        titleView.setBtnRightText(getString(R.string.btn_right_record));
        titleView.setTitleTextColor(getResources().getColor(R.color.white));
        titleView.setBtnLeftOnclickListener(onClickListener);
        titleView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bottom_select_dialog dialog = new Bottom_select_dialog(mContext);
                dialog.setListener(new Bottom_select_dialog.OnSelectBottomDialogListener() {
                    @Override
                    public void OnConfirm(int Type) {
                        // Dialog choice 1 does nothing here. Choice 2 queues a selfie-on command
                        // for the band on the background write queue, then opens the camera with
                        // request code 2.
                        if (Type == 1) {

                        } else if (Type == 2) {
                            // 打开手环自拍模式并进入拍照界面
                            byte[] datas = WristBandDevice.getInstance(mContext).setWristBandSelfie(true);
                            WriteOneDataTask task = new WriteOneDataTask(mContext, datas);
                            NewAgreementBackgroundThreadManager.getInstance().addTask(task);
                            // Leaving the camera returns RESULT_OK, which turns selfie mode off.
                            Intent intent = new Intent(mContext, CameraActivity.class);
                            startActivityForResult(intent, 2);
                        }

                    }
                });
                dialog.show();
            }
        });
        titleView.setTitleTextOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap starts a 2-second Timer that resets the counter on the Timer's own
                // thread. Later taps count up, and the fifth one opens DevActivity and cancels the
                // Timer, so it can't reset a later sequence.
                if (!is_title_clicked) {
                    is_title_clicked = true;
                    click_title_times = 1;
                    // Each new tap sequence creates a fresh Timer; only the latest one is kept in
                    // titleTimer, and that is the one cancelled on the fifth tap.
                    titleTimer = new Timer();
                    titleTimer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    is_title_clicked = false;
                                    click_title_times = 0;
                                }
                            }, 2000);
                } else {
                    click_title_times ++;
                    if (click_title_times == max_click_times) {
                        titleTimer.cancel();
                        is_title_clicked = false;
                        click_title_times = 0;
                        Intent intent = new Intent(mContext, DevActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });


        mHandler.sendEmptyMessageAtTime(1, 1000);
        // The score number uses the app-wide custom font from ZeronerApplication.newfont.
        dayTargetTv = headerView.findViewById(R.id.day_target_tv);
        dayTargetTv.setTypeface(ZeronerApplication.newfont);
        todayTarget = headerView.findViewById(R.id.today_target);
        setTodayTargetImg();
        youHealthCondition = headerView.findViewById(R.id.you_health_condition);
        // Sets the first device-row state from the live band connection. onStart, the
        // BleConnectStatue event and MyCallbackHandler update the same views again later.
        if (getWristBand().isConnected()) {
            Drawable img_on = ContextCompat.getDrawable(mContext, R.drawable.watch_nor);
            img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                    img_on.getMinimumHeight());
            deviceStatue.setCompoundDrawables(img_on, null, null, null);
            deviceStatue.setText(UserConfig.getInstance(mContext).getDerviceName());
            deviceConnectState.setText(R.string.bluetooth_connected);
        }else {
            Drawable img_on = ContextCompat.getDrawable(mContext, R.drawable.watch_disable);
            img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                    img_on.getMinimumHeight());
            deviceStatue.setCompoundDrawables(img_on, null, null, null);
            deviceStatue.setText("");
            deviceConnectState.setText(R.string.bluetooth_disconnected);
        }
    }

    /**
     * Returns the shared WristBandDevice instance for this context; every connection check in this
     * fragment goes through it.
     */
    private WristBandDevice getWristBand() {
        return WristBandDevice.getInstance(mContext);
    }

    /**
     * Loads and caches the profile only once: after person is set, later calls do nothing, so
     * profile changes made after that are not picked up. If no user info is stored, person stays
     * null.
     */
    private void setPersonInfo() {
        if (person == null) {
            String userinfo = UserConfig.getInstance(mContext).getUserInfo();
            if (userinfo != null) {
                person = Util.getInfo(userinfo);
            }
        }
    }

    /**
     * Gender 1 shows the male figure and any other value the female one. With no profile loaded,
     * the image is left as it is.
     */
    private void setTodayTargetImg() {
        if (person != null) {
            if (person.getGender() == 1) {
                todayTarget.setImageView(R.drawable.superman);
            } else {
                todayTarget.setImageView(R.drawable.superwoman);
            }
        }
    }

    /**
     * Feeds a fixed list of hex frames into the parser as if they came from the band. It first
     * sets a fixed sleep device name and saves the config.
     */
    private void sendSampleSleepData() {
        UserConfig.getInstance(mContext).setSleepDevice("Bracel13-3341");
        UserConfig.getInstance(mContext).save(mContext);
        String[] msg = {
                "23FF2812100011040100720572050000010272054900",
                "23FF281211001104010072058B051900030272054900",
                "23FF28121200110401008B0549005E00040272054900",
                "23FF2812130011040100720549007700020272054900",
                "23FF2812140011040200550055000000010255006100",
                "23FF2812150011040200550060000B00030255006100",
                "23FF2812160011040200600061000100040255006100",
                "23FF2812170011040200550061000C00020255006100",
                "23FF28122100110402007F007F00000001027F007C01",
                "23FF28122200110402007F00A200230004027F007C01",
                "23FF2812230011040200A200B500130003027F007C01",
                "23FF2812240011040200B50004014F0004027F007C01",
                "23FF281225001104020004010D01090003027F007C01",
                "23FF28122600110402000D017C016F0004027F007C01",
                "23FF28122700110402007F007C01FD0002027F007C01",
                "23FF28122600110402000D017C016F0004027F007C01",
                "23FF2812280011040200870187010000010287019801",
                "23FF2812290011040200870198011100040287019801",
                "23FF28122A0011040200870198011100020287019801",
                "23FF28122B00FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"
                };

        // On a background thread, waits 4 seconds before the first frame and 500 ms before each
        // frame. Each string is turned into bytes with Util.HexStr2Byte and passed to
        // dataFromWristband with 40. An interrupt stops the remaining frames.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < msg.length; i++) {
                        if (i == 0) {
                            Thread.sleep(4000);
                        }
                        Thread.sleep(500);
                        LogUtil.d("open--->", "open--丢雷-> " + msg[i]);
                        BluetoothDataParseBiz.getInstance(mContext).dataFromWristband(40, Util.HexStr2Byte(msg[i]));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取数据
     */
    private List<Map<String, Object>> getDataList() {
        // Rebuilds healthList in place, so the adapter keeps the same list object. Index 0 is
        // always the type 1 weight/calorie panel, and the other panels follow in the order
        // queryAllRecord returns them.
        healthList.clear();
        List<TB_AddRecord> countEntities = ChangeTypeRecordBiz
                .getInstance().queryAllRecord(
                        UserConfig.getInstance(mContext).getNewUID() + "");
        Map<String, Object> mapOne = new HashMap<String, Object>();
        mapOne.put("type", 1);// 体重与卡路里
        healthList.add(mapOne);
        // With no stored records, five panels are shown: weight, sport, sleep, heart rate and
        // schedule. In this case the isHeart flag is not checked.
        if (countEntities.size() == 0) {
            Map<String, Object> sportMap = new HashMap<String, Object>();
            sportMap.put("type", 2);// 运动
            healthList.add(sportMap);
            Map<String, Object> sleepMap = new HashMap<String, Object>();
            sleepMap.put("type", 5);// 睡眠
            healthList.add(sleepMap);
            Map<String, Object> heartMap = new HashMap<String, Object>();
            heartMap.put("type", 6);//心率
            healthList.add(heartMap);
            Map<String, Object> scheduleMap = new HashMap<String, Object>();
            scheduleMap.put("type", 7);//日程
            healthList.add(scheduleMap);
        } else {
            for (int i = 0; i < countEntities.size(); i++) {
                LogUtil.i("===数据面板====" + countEntities.get(i).getRecordId()
                        + "======");
                // Only records with flag true become panels. Record id 3 is skipped, and id 4 also
                // needs isHeart. For example, records (0,true), (1,false), (4,true) with isHeart
                // false give a list of types 1 and 2 only.
                if (countEntities.get(i).getRecordId() == 0
                        && countEntities.get(i).isFlag()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 2);
                    // The sport panel shows the current time as its sync label, taken when the
                    // list is rebuilt.
                    map.put("sync", TimeUtil.getFormatedDataHM(System.currentTimeMillis()));
                    healthList.add(map);
                } else if (countEntities.get(i).getRecordId() == 1
                        && countEntities.get(i).isFlag()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 5);
                    healthList.add(map);
                } else if (countEntities.get(i).getRecordId() == 3
                        && countEntities.get(i).isFlag()) {
                    // 记录 3 不在面板中显示
                } else if (countEntities.get(i).getRecordId() == 4
                        && countEntities.get(i).isFlag()&&isHeart) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 6);
                    int last  = getLastHeartRate();
                    map.put("heartRate", "" + last);
                    healthList.add(map);
                }else if(countEntities.get(i).getRecordId() == 2
                        && countEntities.get(i).isFlag()){
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 7);
                    //########日程有效数据存在返回日程，否则返回闹钟######
                    TB_schedulestatue schData = ScheduleManager.getInstance().getCurEffectLastTime();
                    if (schData == null){
                        map.put("mode","alarm");
                        String newID = String.valueOf(UserConfig.getInstance(mContext).getNewUID());
                        List<TB_Alarmstatue> waitList = ScheduleUtil.getAllAlarmData(newID);
                        // In alarm mode "cal" holds the number of alarms. "time" is set only if
                        // there is at least one alarm, using the last alarm in the list.
                        int size = waitList.size();
                        LogUtil.i("===闹钟的个数据=="+size);
                        map.put("cal","" + size);

                        if(size > 0){
                            int h = waitList.get(size-1).getAc_Hour();
                            int m = waitList.get(size-1).getAc_Minute();
                            String item = ScheduleUtil.getStringTime(h, m);
                            map.put("time",item);
                        }
                    }else{
                        map.put("mode","schedule");
                        String item = schData.getText();
                        LogUtil.d("cxp","item = " + item);
                        // An empty schedule text is replaced by the generic schedule string, so
                        // the panel always has a label.
                        if (item.equals("")){
                            item = getString(R.string.have_a_schedule);
                        }
                        LogUtil.d("cxp","item = " + item);
                        map.put("cal",item);
                        String time = ScheduleUtil.getStringTime(schData.getHour(),schData.getMinute());
                        map.put("time",time);
                    }
                    healthList.add(map);
                }
            }
        }
        return healthList;
    }
    /**
     * Reads today's year, month and day, and asks V3_HeartRateData_biz for the last heart rate
     * stored for the current user on that date.
     */
    private int getLastHeartRate() {
        DateUtil date = new DateUtil(new Date());
        V3_HeartRateData_biz v3_heartRateData_biz=new V3_HeartRateData_biz();
        return v3_heartRateData_biz.query53Last(UserConfig.getInstance().getNewUID()+"", date.getYear(), date.getMonth(),date.getDay());
    }

    /**
     * Used for the title bar's left button; the broadcast asks MainActivity to show its menu.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().sendBroadcast(
                    new Intent(MainActivity.ACTION_SHOW_MENU));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch tests the result code, not the request code, so any screen that returns 70
        // makes the list rebuild from the stored records.
        if (resultCode == 70) {//添加或者移除面板
            getDataList();
            homeListViewAdapter.notifyDataSetChanged();
        } else if (resultCode == Activity.RESULT_OK) {//关闭摄像头
            // This branch tests the result code too: any child that returns RESULT_OK sends a
            // selfie-off command through the same background write queue used when selfie mode was
            // turned on.
            byte[] datas = WristBandDevice.getInstance(mContext).setWristBandSelfie(false);
            WriteOneDataTask task = new WriteOneDataTask(mContext, datas);
            NewAgreementBackgroundThreadManager.getInstance().addTask(task);
        }
    }

    /**
     * Runs each time the fragment becomes visible. It updates the device row, hides the battery
     * and sync time while disconnected, rebuilds the panel list, and posts message 2 to recompute
     * the score.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("onStart");
        if (getWristBand().isConnected()) {
            deviceStatue.setText(UserConfig.getInstance(mContext).getDerviceName());
            Drawable img_on = ContextCompat.getDrawable(mContext, R.drawable.watch_nor);
            img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                    img_on.getMinimumHeight());
            deviceStatue.setCompoundDrawables(img_on, null, null, null);
            deviceConnectState.setText(R.string.bluetooth_connected);

        } else {
            // Unlike initView, the disconnected state here still shows the saved device name.
            deviceStatue.setText(UserConfig.getInstance(mContext).getDerviceName());
            Drawable img_on = ContextCompat.getDrawable(mContext, R.drawable.watch_disable);
            img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                    img_on.getMinimumHeight());
            deviceStatue.setCompoundDrawables(img_on, null, null, null);
            deviceConnectState.setText(R.string.bluetooth_disconnected);
            battery.setVisibility(View.INVISIBLE);
            sycTime.setVisibility(View.INVISIBLE);
        }
        getDataList();
        homeListViewAdapter.notifyDataSetChanged();
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("onPause");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * Runs on the main thread, so it can update views directly. Message 1 does no work. Message 2
     * works out today's sleep, saves it and sets the score views.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    break;
                case 2:
                    setPersonInfo();
                    // With no profile or no weight, the score views are left as they are, but the
                    // list is still refreshed below.
                    if (person == null || person.getWeight() == null) {// 如果体重为空暂不作处理
                    } else {
                        // Weight and height are stored as strings; they are parsed as floats and
                        // cut to whole numbers, so "70.9" becomes 70.
                        int weight = (int) Float.parseFloat(person.getWeight());
                        int height = (int) Float.parseFloat(person.getHeight());
                        DateUtil date=new DateUtil();
                        ArrayList<TB_v3_sleep_data> mEntities = Utils.getSleepList(mContext,date);
                        int deepSleep = 0;
                        int totalSleep = 0;
                        int allTotal = 0;

                        if (mEntities.size() != 0) {
                            int all_s=0;
                            for (TB_v3_sleep_data entity : mEntities) {
                                // The overall span of the night is added once for each new value.
                                // Entries with a zero span are skipped, as are entries whose span
                                // matches the one just counted. A negative span crosses midnight
                                // and wraps over 1440 minutes: start 1380, end 420 gives
                                // 1440−1380+420 = 480.
                                int newAll=entity.getAll_end()-entity.getAll_start();
                                if(newAll!=0&&newAll!=all_s){
                                  allTotal+= newAll<0?1440-entity.getAll_start()+entity.getAll_end() : newAll;
                                  all_s=newAll;
                                }
                                // Each segment's length uses the same midnight wrap. Type 3 counts
                                // as both deep and total sleep, type 4 as total only, and any
                                // other type is not counted.
                                int c = entity.getEnd_time()
                                        - entity.getStart_time();
                                c=c>=0?c:1440-entity.getStart_time()+entity.getEnd_time();
                                if (entity.getSleep_type() == 3) {
                                    deepSleep += c;
                                    totalSleep+=c;
                                } else if(entity.getSleep_type() == 4){
                                    totalSleep+=c;
                                }
                            }
                            // If the overall span is longer than the sum of the segments, it is
                            // used as the total instead. Segments of 120 deep and 200 light under
                            // a 480 span give total 480 and deep 120.
                            if(allTotal>0&&totalSleep<allTotal){
                                totalSleep=allTotal;
                            }
                        }
                        // The sleep minutes are saved in UserConfig before scoring, so other
                        // screens can read the same values.
                        UserConfig.getInstance(mContext).setDeepSleepTime(deepSleep);
                        UserConfig.getInstance(mContext).setTotalSleepTime(totalSleep);
                        UserConfig.getInstance(mContext).save(mContext);
                        // A missing daily calorie value counts as "0". The score also uses weight,
                        // height, total and deep sleep, and it sets the animated number and the
                        // target figure's level.
                        int score = Utils.getScore(mContext, Float.valueOf(UserConfig
                                .getInstance(mContext).getDailycalory() == null ? "0"
                                : UserConfig.getInstance(mContext).getDailycalory()), weight, height,false,totalSleep,deepSleep);// 今日目标分数
                        dayTargetTv.withNumber(score);
                        dayTargetTv.setDuration(2000);
                        dayTargetTv.start();
                        setTodayTargetImg();
                        todayTarget.setLevel(score);
                        // Score bands: exactly 100, 90–99, 80–89, 60–79, 40–59. Anything else,
                        // including scores below 40 or above 100, gets the lowest message.
                        if (score == 100) {
                            youHealthCondition.setText(mContext.getResources()
                                    .getString(R.string.health_score_100));
                        } else if (score >= 90 && score <= 99) {
                            youHealthCondition.setText(mContext.getResources()
                                    .getString(R.string.health_score_99));
                        } else if (score < 90 && score >= 80) {
                            youHealthCondition.setText(mContext.getResources()
                                    .getString(R.string.health_score_89));
                        } else if (score < 80 && score >= 60) {
                            youHealthCondition.setText(mContext.getResources()
                                    .getString(R.string.health_score_79));
                        } else if (score < 60 && score >= 40) {
                            youHealthCondition.setText(mContext.getResources()
                                    .getString(R.string.health_score_59));
                        } else {
                            youHealthCondition.setText(mContext.getResources()
                                    .getString(R.string.health_score_39));
                        }
                    }
                    homeListViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Event type 40 recomputes the score, type 83 rebuilds the panel list, and other types are
     * ignored.
     */
    public void onEventMainThread(ViewRefush event) {
        if (event.getType() == 40) {
            mHandler.sendEmptyMessage(2);
        } else if (event.getType() == 83) {
            getDataList();
            homeListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Message 1 does nothing in MyHandler, so this event only redraws the list with what it
     * already holds.
     */
    public void onEventMainThread(CurrData_0x29 event) {
        mHandler.sendEmptyMessage(1);
        homeListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 英制公制切换,body刷新
     */
    public void onEventMainThread(EnglishUnits event) {
        // Type 1 only redraws the rows, for example after a unit change. Any other type sets
        // isHeart from the event and rebuilds the list, which shows or hides the heart-rate panel.
        if (event.getType() == 1) {// 1 刷新body 0 刷新数据面板
            homeListViewAdapter.notifyDataSetChanged();
        } else {
            if(event.getHeart()){
                isHeart=true;
            }else {
                isHeart=false;
            }
            getDataList();
            homeListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the device row from the event instead of asking the band, then refreshes the battery
     * row. setBattery checks the live connection again.
     */
    public void onEventMainThread(BleConnectStatue event) {
        LogUtil.i("在healthFragment界面收到蓝牙连接状态");
        Drawable img_on;
        if (event.isStatue()) {
            img_on = ContextCompat.getDrawable(mContext, R.drawable.watch_nor);
            deviceStatue.setText(UserConfig.getInstance(mContext).getDerviceName());
            deviceConnectState.setText(R.string.bluetooth_connected);
        } else {
            img_on = ContextCompat.getDrawable(mContext, R.drawable.watch_disable);
            deviceStatue.setText("");
            deviceConnectState.setText(R.string.bluetooth_disconnected);
        }
        // Whenever the icon loads, this sets the device name text again, after the branch above
        // has already set it.
        if (img_on != null) {
            img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                    img_on.getMinimumHeight());
            deviceStatue.setText(UserConfig.getInstance(mContext).getDerviceName());
        }

        deviceStatue.setCompoundDrawables(img_on, null, null, null);
        setBattery();
    }

    /**
     * The battery and sync time show only while connected and with a stored power value. Icon
     * bands: 81–100 full, 41–80 two bars, 21–40 one bar, anything else empty. A stored value that
     * is not a whole number makes Integer.valueOf throw NumberFormatException.
     */
    private void setBattery() {
        Resources res = getResources();

        if (getWristBand().isConnected()) {// 如果连接之后更新电量图标
            if (UserConfig.getInstance(mContext).getPower() != null) {
                battery.setVisibility(View.VISIBLE);
                sycTime.setVisibility(View.VISIBLE);
                battery.setText(UserConfig.getInstance(mContext).getPower()
                        + "%");
                int powerInt = Integer.valueOf(UserConfig.getInstance(mContext)
                        .getPower());
                Drawable img_on;
                if (powerInt > 80 && powerInt <= 100) {
                    img_on = res.getDrawable(R.drawable.electricity_full);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                            img_on.getMinimumHeight());
                } else if (powerInt > 40 && powerInt <= 80) {
                    img_on = res.getDrawable(R.drawable.electricity_2);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                            img_on.getMinimumHeight());
                } else if (powerInt > 20 && powerInt <= 40) {
                    img_on = res.getDrawable(R.drawable.electricity_1);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                            img_on.getMinimumHeight());
                } else {
                    img_on = res.getDrawable(R.drawable.electricity_emplty);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                            img_on.getMinimumHeight());
                }
                battery.setCompoundDrawables(img_on, null, null, null);
                // The sync label shows the current time when this method runs, not a time reported
                // by the band.
                sycTime.setText(getResources().getString(R.string.syc_time, TimeUtil.getFormatedDataHM(System.currentTimeMillis())));
            } else {
                battery.setVisibility(View.INVISIBLE);
                sycTime.setVisibility(View.INVISIBLE);
            }
        } else {
            battery.setVisibility(View.INVISIBLE);
            sycTime.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, which runs with each new view. Without it,
        // EventBus would keep delivering events to a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops any messages still queued for mHandler, such as a pending score refresh, so none of
     * them are handled after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A BluetoothDataParseBiz subclass that also updates this fragment's device row and battery
     * visibility when connectStatue is called.
     */
    private class MyCallbackHandler extends BluetoothDataParseBiz {
        public MyCallbackHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void connectStatue(boolean is) {
            super.connectStatue(is);
            // The view updates are skipped when the fragment is not attached to an activity, so a
            // callback after detach does not touch the views.
            if (getActivity() != null) {
                if (is) {
                    Drawable img_on = ContextCompat.getDrawable(mContext, R.drawable.watch_nor);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                            img_on.getMinimumHeight());
                    deviceStatue.setText(UserConfig.getInstance(mContext).getDerviceName());
                    deviceStatue.setCompoundDrawables(img_on, null, null, null);
                    deviceConnectState.setText(R.string.bluetooth_connected);
                    battery.setVisibility(View.VISIBLE);
                } else {
                    Drawable img_on = ContextCompat.getDrawable(mContext, R.drawable.watch_disable);
                    img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                            img_on.getMinimumHeight());
                    deviceStatue.setText("");
                    deviceStatue.setCompoundDrawables(img_on, null, null, null);
                    deviceConnectState.setText(R.string.bluetooth_disconnected);
                    battery.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

}
