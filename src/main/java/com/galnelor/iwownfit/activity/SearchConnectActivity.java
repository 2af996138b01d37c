/*
 * Scans for Bluetooth LE wristbands, lists those whose type matches the model passed in the
 * launching intent, and connects to the one the user taps. Lifecycle methods, the list click and
 * band callbacks post numbered messages to MyHandler, which drives the layout and the
 * WristBandDevice singleton. MyCallbackHandler receives scan results and write confirmations,
 * fills devs and posts to the handler. A tap saves the band's name and address, sets it as the LE
 * device and posts 2 to connect. A later characteristic write posts 0, which hands band callbacks
 * back to the shared BluetoothDataParseBiz and moves on to NewDeviceStateActivity or the system
 * Bluetooth settings.
 */
package com.galnelor.iwownfit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.adapter.DeviceSearchAdapter;
import com.galnelor.iwownfit.biz.BluetoothDataParseBiz;
import com.galnelor.iwownfit.common.TimeService;
import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.Util;
import com.galnelor.iwownfit.widgets.dialog.LoadingDialog;
import com.iwown.android_iwown_ble.bluetooth.WristBandDevice;
import com.iwown.android_iwown_ble.model.WristBand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchConnectActivity extends BaseActivity implements View.OnClickListener {
	private ImageView image;
	private ListView deviceList;
	private Intent intent;
	private String model;
	/**
	 * Backs mAdapter; it is filled by MyCallbackHandler, cleared before every new scan and kept
	 * sorted by absolute RSSI.
	 */
	private ArrayList<WristBand> devs = new ArrayList<WristBand>();
	private MyCallbackHandler myCallbackHandler;
	private DeviceSearchAdapter mAdapter;
	private TextView scanAgain;
	private LoadingDialog dialog;
	private Handler mHandler;
	/**
	 * Stays true until the first listed device, so message 5 (show the list) is queued at most
	 * once per activity.
	 */
	private boolean flag = true;
	private RelativeLayout listLayout;// 扫描后显示数据的布局
	private LinearLayout infolayout;// 连接页面的显示布局
	private Context mContext;
	private int type = 100;// 手环的类型，100 表示不限类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_connect);
		mContext = this;
		type = 100;
		setTitleText(R.string.title_device_search);
		// TimeService is stopped while this screen searches and started again in onDestroy.
		Intent service = new Intent(this, TimeService.class);
		stopService(service);
		// Request code 0xFF makes onActivityResult stop any scan and disconnect when the enable
		// prompt returns.
		if (!ZeronerApplication.getInstance().isEnabledBluetooth(mContext)) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			this.startActivityForResult(intent, 0xFF);
		}
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Message 6 clears the list, stops any scan, drops any connection and scans again, so each
		// return to this screen starts a fresh search.
		mHandler.sendEmptyMessage(6);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent service = new Intent(this, TimeService.class);
		startService(service);
		// A scan left running stops, and band callbacks go to the shared parser, as after a connect.
		WristBandDevice.getInstance(mContext).stopLeScan();
		WristBandDevice.getInstance(mContext).setCallbackHandler(BluetoothDataParseBiz.getInstance(mContext));
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private void initView() {
		myCallbackHandler = new MyCallbackHandler(mContext);
		image = findViewById(R.id.device_model_image);
		deviceList = findViewById(R.id.dervice_manager_list);
		listLayout = findViewById(R.id.dervice_list);
		infolayout = findViewById(R.id.info_msg);
		scanAgain = findViewById(R.id.scan_again);
		mAdapter = new DeviceSearchAdapter(mContext, devs);
		mHandler = new MyHandler();
		// After 10 s message 4 turns scanAgain into a button that posts 6.
		mHandler.sendEmptyMessageDelayed(4, 10000);
		intent = getIntent();
		// The launching intent must carry a "model" string extra, since equals is called on it
		// directly. Unknown models show the i5plus picture.
		model = intent.getStringExtra("model");
		if (model.equals("i7")) {
			image.setBackgroundResource(R.drawable.i7_normal);
		} else if (model.equals("i5plus")) {
			image.setBackgroundResource(R.drawable.i5plus_normal);
		} else if (model.equals("v6")) {
			image.setBackgroundResource(R.drawable.v6_normal);
		} else if (model.equals("ri")) {
			image.setBackgroundResource(R.drawable.r1_normal);
		} else if (model.equals("i5pro")) {
			image.setBackgroundResource(R.drawable.i5pr_normal);
		} else if (model.equals("i6pro")) {
			image.setBackgroundResource(R.drawable.i6_pro);
		} else if (model.equals("i6hr") || model.equals("i6nh")) {
			image.setBackgroundResource(R.drawable.i6hr_normal);
		} else if (model.equals("i3mi")) {
			image.setBackgroundResource(R.drawable.i6hr_normal);
		} else {
			image.setBackgroundResource(R.drawable.i5plus_normal);
		}
		// Util.bracelet_type turns the model into the type filter used in
		// onWristBandFindNewAgreement.
		type = Util.bracelet_type(model);
		deviceList.setAdapter(mAdapter);
		deviceList.setOnItemClickListener(listener);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A scan starts only when none is running, and setLeDevice(null) drops any band chosen
	 * earlier. getWristBand routes scan results to myCallbackHandler.
	 */
	private void searchWristband() {
		devs.clear();
		mAdapter.notifyDataSetChanged();
		if (!getWristBand().isScanning()) {
			getWristBand().setLeDevice(null);
			getWristBand().startLeScan();
		}
	}

	/**
	 * Every call re-installs myCallbackHandler, so any use of this method sends band events here
	 * until message 0 or onDestroy restores BluetoothDataParseBiz.
	 */
	private WristBandDevice getWristBand() {
		WristBandDevice wristBandDevice = WristBandDevice.getInstance(this);
		wristBandDevice.setCallbackHandler(myCallbackHandler);
		return WristBandDevice.getInstance(mContext);
	}

	/**
	 * Message codes: 0 after a write to the band, 2 connect, 4 enable scan-again, 5 show the list,
	 * 6 reset and rescan.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mContext.sendBroadcast(new Intent("com.kunekt.healthy.FINISH_ACTIVITY_BY_BROADCASTRECEIVER"));
				// Names containing "Bracel02" or "V6" open the system Bluetooth settings with
				// request 30, and onActivityResult finishes from there.
				if (getUserConfig().getDerviceName() != null
						&& (getUserConfig().getDerviceName().contains("Bracel02") || getUserConfig().getDerviceName()
								.contains("V6"))) {
					Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
					startActivityForResult(intent, 30);
				} else {
					WristBandDevice.getInstance(mContext).setCallbackHandler(BluetoothDataParseBiz.getInstance(mContext));
					// Both branches do the same thing, whatever getConnectOk holds.
					if (UserConfig.getInstance(mContext).getConnectOk().equalsIgnoreCase("YY")) {
						// In the background nothing is started and this activity stays open.
						if (!Util.isApplicationBroughtToBackground(mContext)) {
							ZeronerApplication.flag = true;
							Intent intent = new Intent(mContext, NewDeviceStateActivity.class);
							intent.putExtra("isShow", false);
							mContext.sendBroadcast(new Intent("com.kunket.ACTION_MAINACTIVITY_FINISH"));
							mContext.startActivity(intent);
							finish();
						}
					} else {
						if (!Util.isApplicationBroughtToBackground(mContext)) {
							ZeronerApplication.flag = true;
							Intent intent = new Intent(mContext, NewDeviceStateActivity.class);
							intent.putExtra("isShow", false);
							mContext.sendBroadcast(new Intent("com.kunket.ACTION_MAINACTIVITY_FINISH"));
							mContext.startActivity(intent);
							finish();
						}
					}
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				// The flag is set to 2 and saved even when this activity is finishing.
				getUserConfig().setSpalistConnectflag(2);
				getUserConfig().save(mContext);
				mHandler.sendEmptyMessage(4);
			} else if (msg.what == 2) {
				String title = "";
				// The device name comes from the user config, which the list click has just saved.
				String message = getString(R.string.searching_devices_dialog_message, getUserConfig().getDerviceName());
				dialog = new LoadingDialog(mContext);
				dialog.setTitle(title);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setMessage(message);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
				// The dialog closes itself after 10 s if the connection never reports a write.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}, 10000);
				try {
					// The handler runs on the thread that created it in initView (the main
					// thread), so this sleep blocks that thread for 500 ms before connecting.
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// connect uses the LE device set in onItemClick. A write confirmation then reaches
				// onCharacteristicWriteData and posts 0.
				getWristBand().connect();
			} else if (msg.what == 3) {
				new Thread() {
					public void run() {
						Looper.prepare();
						mHandler.sendEmptyMessage(5);
						ZeronerApplication.flag = false;
						if (WristBandDevice.getInstance(mContext).isConnected()) {
							WristBandDevice.getInstance(mContext).stopLeScan();
							WristBandDevice.getInstance(mContext).disconnect();
						}
						searchWristband();
					};
				}.start();
				Looper.loop();

			} else if (msg.what == 4) {
				scanAgain.setText(R.string.onece_again);
				scanAgain.setTextColor(getResources().getColor(R.color.search_device));
				scanAgain.setGravity(Gravity.CENTER_HORIZONTAL);
				scanAgain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mHandler.sendEmptyMessage(6);
					}
				});
			} else if (msg.what == 5) {
				infolayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				listLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_up));
			} else if (msg.what == 6) {
				// A scan is stopped first because searchWristband skips starting one while
				// isScanning is true.
				ZeronerApplication.flag = false;
				devs.clear();
				mAdapter.notifyDataSetChanged();
				if (WristBandDevice.getInstance(mContext).isScanning()) {
					WristBandDevice.getInstance(mContext).stopLeScan();

				}
				if (WristBandDevice.getInstance(mContext).isConnected()) {
					WristBandDevice.getInstance(mContext).disconnect();

				}
				searchWristband();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0xFF is the enable-Bluetooth prompt. After it returns, onResume posts 6, which restarts
		// the scan.
		if (requestCode == 0xFF || requestCode == 0xFE) {
			try {
				getWristBand().stopLeScan();
				getWristBand().disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 0xFE) {
			getWristBand().startLeScan();
		}
		if (requestCode == 30) {// 从蓝牙设置页面返回时执行
			// Both branches start NewDeviceStateActivity, whether or not getConnectOk is "YY".
			if (UserConfig.getInstance(mContext).getConnectOk().equalsIgnoreCase("YY")) {
				ZeronerApplication.flag = true;
				Intent intent = new Intent(mContext, NewDeviceStateActivity.class);
				intent.putExtra("isShow", false);
				mContext.sendBroadcast(new Intent("com.kunket.ACTION_MAINACTIVITY_FINISH"));
				mContext.startActivity(intent);
				finish();
			} else {
				ZeronerApplication.flag = true;
				Intent intent = new Intent(mContext, NewDeviceStateActivity.class);
				intent.putExtra("isShow", false);
				mContext.sendBroadcast(new Intent("com.kunket.ACTION_MAINACTIVITY_FINISH"));
				mContext.startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	/**
	 * Extends the shared parser so the super calls still do the default parsing, while the
	 * overrides also update this screen.
	 */
	private class MyCallbackHandler extends BluetoothDataParseBiz {
		public MyCallbackHandler(Context context) {
			super(context);
		}

		@Override
		public void onWristBandFindNewAgreement(WristBand dev) {
			super.onWristBandFindNewAgreement(dev);
			// contains relies on WristBand.equals. Type 100 lists every band; otherwise
			// Util.up_toServer(name) must equal type.
			if (!devs.contains(dev)) {
				LogUtil.d("dev name :" + dev.getName() + "            devType : " + Util.up_toServer(dev.getName())
						+ "       type :" + type);
				if (type == 100
						|| Util.up_toServer(dev.getName()) == SearchConnectActivity.this.type) {
					devs.add(dev);
					// Sorting by absolute RSSI puts strong signals first, e.g. -45 (45) before -70
					// (70).
					Collections.sort(devs, new Comparator<WristBand>() {
						@Override
						public int compare(WristBand wristBand, WristBand other) {
							return Integer.compare(Math.abs(wristBand.getRssi()), Math.abs(other
									.getRssi()));
						}
					});
					mAdapter.notifyDataSetChanged();
				}
			}
			// The list is revealed 3 s after the first match. Clearing flag stops later results
			// from queuing 5 again.
			if (devs.size() > 0) {
				if (flag) {
					mHandler.sendEmptyMessageDelayed(5, 3000);
					flag = false;
				}
			}
		}

		@Override
		public void onCharacteristicWriteData() {
			super.onCharacteristicWriteData();
			// Each write confirmation posts 0, so the handler runs the finishing steps once per
			// write.
			mHandler.sendEmptyMessage(0);
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The scan stops before connecting, and message 4 re-enables the scan-again button.
			WristBandDevice.getInstance(mContext).stopLeScan();
			mHandler.sendEmptyMessage(4);
			// The stored ticker is cleared only when a different band replaces a saved address.
			// With no saved address it is kept.
			if(UserConfig.getInstance(mContext).getDerviceAddress()!=null)
			{
				if(!UserConfig.getInstance(mContext).getDerviceAddress().equals(devs.get(position).getAddress()))
				{
					V3_userConfig.getInstance(mContext).setTicker(null);
					V3_userConfig.getInstance(mContext).save(mContext);
				}
			}
			LogUtil.d("TimeService--", "手动连接手环-" + devs.get(position).getName()
					+ "--" + devs.get(position).getAddress() + "--" + devs.get(position).getPairCode() + "<-->"
					+ devs.get(position).getRssi(), true);
			// The selection is saved before message 2, whose dialog reads the new name back from
			// the user config.
			getUserConfig().setDevicesInfo("");
			getUserConfig().setDerviceName(devs.get(position).getName());
			getUserConfig().setSleepDevice(devs.get(position).getName());
			getUserConfig().setDerviceAddress(devs.get(position).getAddress());
			V3_userConfig.getInstance(mContext).setFm_mac(devs.get(position).getAddress());
			V3_userConfig.getInstance(mContext).save(mContext);
			getUserConfig().save(mContext);
			// Any current connection is dropped before the new band is set as the LE device.
			if (getWristBand().isConnected()) {
				getWristBand().disconnect();
			}
			getWristBand().setLeDevice(devs.get(position));
			mHandler.sendEmptyMessage(2);
		}
	};
}
