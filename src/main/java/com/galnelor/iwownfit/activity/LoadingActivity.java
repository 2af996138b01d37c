/*
 * Splash screen that keeps its layout up for two chained 500 ms animations, about one second in
 * all, and then picks the next screen. onCreate records the QQ openid and token from the launching
 * intent, restores any debug switches saved in V3_userConfig, and refreshes the daily counters and
 * app version in UserConfig. When the first animation ends, the activity's own onAnimationEnd
 * starts the second one. That second animation's listener reads isFirst() and compares the
 * incoming openid with the stored QQ openid. It then opens the main screen, the login screen with
 * openIdFlag 2 or 3, or UI.startSplsh, and finishes.
 */
package com.galnelor.iwownfit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.common.ImageUtils;
import com.galnelor.iwownfit.common.UI;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.Util;
import com.galnelor.iwownfit.util.Utils;
import com.iwown.android_iwown_ble.common.Constants;

public class LoadingActivity extends Activity implements Animation.AnimationListener{

    /**
     * Runs when the second animation ends. Both branches share the openid rules: a match with the
     * stored QQ openid goes to the main screen, a null stored id gives flag 3, and a different
     * stored id gives flag 2. The order of the tests means the third test only sees a non-null
     * stored id that does not match. Without an openid, the isFirst() branch falls back to the
     * saved user info and the other branch to UI.startSplsh.
     */
    private Animation.AnimationListener myAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        
        @Override
        public void onAnimationEnd(Animation animation) { 
            // In this branch setFirstLogin(false) and setConnectOk are saved before any screen is
            // started.
            if (UserConfig.getInstance(LoadingActivity.this).isFirst()) {
                UserConfig.getInstance(LoadingActivity.this).setFirstLogin(false);
                UserConfig.getInstance(LoadingActivity.this).setConnectOk("YY");
                UserConfig.getInstance(LoadingActivity.this).save(LoadingActivity.this);
                LogUtil.i("openId="+openId + "---getQqOpenId="+ UserConfig.getInstance(context).getQqOpenId());
                if (openId != null && UserConfig.getInstance(context).getQqOpenId() != null
                        && openId.equals(UserConfig.getInstance(context).getQqOpenId())) {
                    UI.startMain(LoadingActivity.this);
                } else if (openId != null && UserConfig.getInstance(context).getQqOpenId() == null) {
                    Intent intent = new Intent(context, Login_activity.class);
                    intent.putExtra("openIdFlag", 3);
                    startActivity(intent);
                } else if (openId != null && !openId.equals(UserConfig.getInstance(context).getQqOpenId())) {
                    Intent intent = new Intent(context, Login_activity.class);
                    intent.putExtra("openIdFlag", 2);
                    startActivity(intent);
                } else if (UserConfig.getInstance(context).getUserInfo() != null && !UserConfig.getInstance(context).getUserInfo().equals("")) {
                    UI.startMain(LoadingActivity.this);
                } else {
                    Intent intent = new Intent(context, Login_activity.class);
                    intent.putExtra("openIdFlag", 3);
                    startActivity(intent);
                }
                
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                LoadingActivity.this.finish();
            } else {
                UserConfig.getInstance(LoadingActivity.this).setFirstLogin(true);
                UserConfig.getInstance(LoadingActivity.this).save(LoadingActivity.this);
                try {
                    // This 30 ms pause runs on the UI thread, where animation callbacks are
                    // delivered; an interrupt is only printed.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                UserConfig.getInstance(context).setSpalistConnect(true);

                if (openId != null && UserConfig.getInstance(context).getQqOpenId() != null
                        && openId.equals(UserConfig.getInstance(context).getQqOpenId())) {
                    UI.startMain(LoadingActivity.this);
                } else if (openId != null && UserConfig.getInstance(context).getQqOpenId() == null) {
                    Intent intent = new Intent(context, Login_activity.class);
                    intent.putExtra("openIdFlag", 3);
                    startActivity(intent);
                } else if (openId != null && !openId.equals(UserConfig.getInstance(context).getQqOpenId())) {
                    Intent intent = new Intent(context, Login_activity.class);
                    intent.putExtra("openIdFlag", 2);
                    startActivity(intent);
                } else {
                    UI.startSplsh(LoadingActivity.this);
                }
                LoadingActivity.this.finish();
            }
        }
    };
    private View view;
    private Context context;
    /**
     * QQ openid from the launching intent's "openid" extra; it is null on a plain launch, which
     * sends routing to the stored-info checks.
     */
    private String openId;
    private String token;
    private ImageView startBackground;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(this, R.layout.activity_app_start, null);
        startBackground = view.findViewById(R.id.startBackground);
        setContentView(view);
        context = this;
        startBackground.setBackground(ImageUtils.ControlBitMap(context, R.drawable.start_background));
        UserConfig.getInstance(context).setIsRequest(1);
        UserConfig.getInstance(context).save(context);
        // Alpha from 1.0 to 1.0 keeps the view fully opaque, so the animation serves only as a 500
        // ms timer whose end calls onAnimationEnd below.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(500);
        aa.setAnimationListener(this);
        view.startAnimation(aa);
        Intent intent  = getIntent();
        openId = intent.getStringExtra("openid");
        token = intent.getStringExtra("access_token");
        // Only a non-null access token replaces the stored QQ token; a plain launch keeps the
        // previous one.
        if (token != null) {
            UserConfig.getInstance(context).setQqToken(token);
            UserConfig.getInstance(context).save(context);
        }
        // Both calls finish inside onCreate, before any animation callback can run.
        isOpenBug();
        getPhone();
        
    }

    /**  
     * 获取手机型号 -- 
     **/  
      
    private void getPhone(){  
        PackageInfo pi;
        try {
            Utils.getLanguageEnv();
            DateUtil dateUtil = new DateUtil();
            // The daily counters roll over by date. A null stored day only records today. A
            // different day, such as yesterday's string, records today and resets steps, distance
            // and calories to "0".
            String time = UserConfig.getInstance(context).getDailyTime();
            if (time == null) {
                UserConfig.getInstance(context).setDailyTime(dateUtil.getSyyyyMMddDate());
                UserConfig.getInstance(context).save(context);
            } else if (!time.equals(dateUtil.getSyyyyMMddDate())) {
                UserConfig.getInstance(context).setDailyTime(dateUtil.getSyyyyMMddDate());
                UserConfig.getInstance(context).setDailyStep("0");
                UserConfig.getInstance(context).setDailydistance("0");
                UserConfig.getInstance(context).setDailycalory("0");
                UserConfig.getInstance(context).save(context);
            }
            // The daily reset is saved before this lookup, so a failure here does not undo it; any
            // exception skips the remaining steps, including Util.deleteKlogFile.
            PackageManager pm = context.getPackageManager();  
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);  
            String model = android.os.Build.MODEL;   
            String brand = android.os.Build.BRAND; // 手机品牌
            String release = android.os.Build.VERSION.RELEASE;
            LogUtil.d("TimeService--", "手机型号: " + model + "--手机品牌: " + brand + " --系统版本: " + release +"--app版本: " + pi.versionName, true);
            // The version name is stored without dots, e.g. "2.1.3" becomes "213"; replaceAll
            // takes a regex, so the dot is escaped.
            UserConfig.getInstance().setVersionName(pi.versionName.replaceAll("\\.", ""));
            UserConfig.getInstance().save(context); 
            Log.d("TimeService--", "这是卡住了///...");
            Util.deleteKlogFile();
        } catch (Exception e) {  
            LogUtil.d("TimeService--", "获取手机型号 -- 失败---", true);
            e.printStackTrace();  
        }  
    }

    /**
     * First timer ended: start a second identical 500 ms animation, this time with
     * myAnimationListener, which does the routing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(500);
        aa.setAnimationListener(myAnimationListener);
        view.startAnimation(aa);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Clears the client weather flag on each launch, then restores the saved debug switches. The
     * BLE flag turns on the library's Constants.Debug, and the app flag turns on the app's own
     * Constants.Debug; nothing here switches them off.
     */
    private void isOpenBug() {

        UserConfig.getInstance().setClientWeather(false);
        if (V3_userConfig.getInstance(context).isBleFlag()) {
            Constants.Debug.DEBUG = true;
            Constants.Debug.flag = true;
        }
        if (V3_userConfig.getInstance(context).isAppFlag()) {
            com.galnelor.iwownfit.util.Constants.Debug.DEBUG = true;
            com.galnelor.iwownfit.util.Constants.Debug.flag = true;
        }
    }

    /**
     * Turns on both debug switch pairs at once and saves both flags, so isOpenBug restores them on
     * later launches.
     */
    private void openDebug() {
        Constants.Debug.DEBUG = true;
        Constants.Debug.flag = true;
        V3_userConfig.getInstance(context).setBleFlag(true);
        V3_userConfig.getInstance(context).save(context);
        com.galnelor.iwownfit.util.Constants.Debug.DEBUG = true;
        com.galnelor.iwownfit.util.Constants.Debug.flag = true;
        V3_userConfig.getInstance(context).setAppFlag(true);
        V3_userConfig.getInstance(context).save(context);
    }
    
}
