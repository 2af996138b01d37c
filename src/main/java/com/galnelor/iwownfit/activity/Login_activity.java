/*
 * Login screen for email or phone accounts, opened from the splash with an openIdFlag or with
 * third-party sign-in extras. Views and click handlers are bound by xUtils ViewUtils.inject. A
 * login makes two requests through one RetrofitUserUtil: code 1 sends the credentials, and when
 * that returns 0, code 6 fetches user info. onNetWorkEnd uses clientType to tell the two replies
 * apart. Success opens the main screen, queues a location upload and finishes; a 10404 reply leads
 * to gender selection instead. Five quick taps on a hidden image turn on debug logging.
 */
package com.galnelor.iwownfit.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.common.BitmapManager;
import com.galnelor.iwownfit.common.UI;
import com.galnelor.iwownfit.moldel.PersonInfo;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.retrofit_send.LoginSend;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;
import com.galnelor.iwownfit.network.RetrofitUserUtil;
import com.galnelor.iwownfit.task.v3_task.BackgroundThreadManager_upOrdown;
import com.galnelor.iwownfit.task.v3_task.UploadUserPhoneTask;
import com.galnelor.iwownfit.util.Util;
import com.galnelor.iwownfit.util.Utils;
import com.galnelor.iwownfit.widgets.Toast;
import com.galnelor.iwownfit.widgets.dialog.BottomDialog;
import com.iwown.android_iwown_ble.common.Constants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Login_activity extends Activity implements RetrofitUserUtil.onWorkEndListener {

    /**
     * This field and loginBg are both bound to the same login_background view.
     */
    @ViewInject(R.id.login_background)
    private LinearLayout bottomLyaout;
    @ViewInject(R.id.login_background)
    private LinearLayout loginBg;
    @ViewInject(R.id.login_main)
    private RelativeLayout loginMain;

    @ViewInject(R.id.email_father)
    private LinearLayout emailFather;
    @ViewInject(R.id.password_father)
    private LinearLayout passwordFather;

    @ViewInject(R.id.edit_login_email)
    private EditText login_email;
    @ViewInject(R.id.edit_login_password)
    private EditText login_password;

    @ViewInject(R.id.ohterlogin_qq)
    private Button ohter_qqLogin;
    @ViewInject(R.id.ohterlogin_weichat)
    private Button weiChatLogin;
    @ViewInject(R.id.login_login)
    private Button btn_login;
    @ViewInject(R.id.login_to_register)
    private Button btn_register;
    @ViewInject(R.id.login_to_forgetpassword)
    private Button btn_forgetPassword;
    
    @ViewInject(R.id.twitter_button)
    private Button twitterLoginButton;
    @ViewInject(R.id.login_button)
    private Button faceBookLogin;
    
    @ViewInject(R.id.login_open_bug)
    private ImageView openDebug;

    private AlertDialog.Builder conflictBuilder;

    private PersonInfo person;

    private Handler mHandler;

    private Context context;

    private String openId;

    private String weichatOpenid;

    private String weichatNick;

    private int weichatGender;

    /**
     * Set from the launching intent: 2 shows a dialog offering another QQ login, while 3 and the
     * default 0 add nothing.
     */
    private int openIdFlag;

    private String weichatUrl;

    /**
     * Broadcast after a downloaded profile photo is stored, so receivers can reload it.
     */
    private Intent intent = new Intent("com.kunket.ACTION_PERSONCENTER_USER_PHOTO_DOWNLOAD");
    /**
     * State for the hidden debug gesture; it is static, so every instance of this screen shares
     * it, and a timer thread resets it.
     */
    private static int click_title_times = 0;
    private static boolean is_title_clicked = false;
    private static int max_click_times = 5;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        instance = this;
        // Injection follows setContentView so the @ViewInject ids resolve against the inflated
        // layout and the @OnClick methods get wired.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        openIdFlag = intent.getIntExtra("openIdFlag", 0);
        weichatOpenid = intent.getStringExtra("openid");
        weichatNick = intent.getStringExtra("nick");
        weichatUrl = intent.getStringExtra("headurl");
        weichatGender = intent.getIntExtra("gender", 1);
        person = new PersonInfo();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (openId != null) {
                    }
                } else if (msg.what == 2) {
                }
            }
        };

        initView();
    }

    /**
     * Holds the most recently created instance; onCreate assigns it.
     */
    public static Activity instance = null;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        iwown_privacy_statement = findViewById(R.id.privacy_statement);
        // The head image download runs off the UI thread and only when a headurl extra was given;
        // any failure is printed and nothing is broadcast.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (weichatUrl != null) {
                        Bitmap bm = BitmapManager.getImage(weichatUrl);
                        String strBitmap = Util.bitmaptoString(bm);
                        UserConfig.getInstance(context).setBitmap(strBitmap);
                        UserConfig.getInstance(context).save(context);
                        sendBroadcast(intent);
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        
        if (openIdFlag == 2) {
            BottomDialog dialog = new BottomDialog(context);
            dialog.setTitle(getString(R.string.qq_login_title));
            dialog.setMessage(getString(R.string.qq_login_message));
            dialog.setButton1(getString(R.string.common_cancel), null);
            // The second button runs qqLoginListener, which simulates a tap on the QQ login
            // button.
            dialog.setButton2(getString(R.string.common_another), qqLoginListener);
            dialog.show();
        } else if (openIdFlag == 3) {
            
        }
        // A WeChat openid is saved as the user name before any login happens.
        if (weichatOpenid != null) {
            UserConfig.getInstance(context).setUserName(weichatOpenid);
            UserConfig.getInstance(context).save(context);
        }
        iwown_privacy_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login_activity.this, IwownPrivacyActivity.class);
                startActivity(intent);
            }
        });

        // Prefills the account field with the name login() saved last time.
        if (V3_userConfig.getInstance(context).getLoginName() != null) {
            login_email.setText(V3_userConfig.getInstance(context).getLoginName());
        }

        // The location captured once here is what uploadCountry sends later.
        location = Util.getLocation(this);
    }

    private View.OnClickListener qqLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ohter_qqLogin.performClick();
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(value = R.id.login_to_register)
    public void toRegister(View v) {
        UI.startSignup(this);
    }

    @OnClick(value = R.id.login_to_forgetpassword)
    public void toForgetPasswrod(View v) {
        Intent intent = new Intent(this, FindPasswordTwoLineActivity.class);
        // Only an account that passes Util.isEmail is handed on; anything else sends an empty
        // string.
        if (Util.isEmail(login_email.getText().toString().trim())) {
            intent.putExtra("email", login_email.getText().toString().trim());
        } else {
            intent.putExtra("email", "");
        }
        
        startActivity(intent);
    }

    private TextView iwown_privacy_statement;

    /**
     * Stays 0 until the account request succeeds, then becomes 1 for the rest of this screen's
     * life, so later taps only retry the user info request.
     */
    private int clientType = 0; // 登录类型

    /**
     * Counts user info failures; reaching 2 opens the main screen anyway.
     */
    private int userNum = 0; // 登录成功接口调用次数

    private String location;

    @OnClick(value = R.id.login_login)
    public void toMain(View v) {
        
        UserConfig.getInstance(context).setQQLogin(false);// 回置qq
        UserConfig.getInstance(context).save(context);
        
        String user = login_email.getText().toString().trim();
        String pass = login_password.getText().toString().trim();
        // The checks run in order and stop at the first failure, each shaking its field: empty
        // account, an account that is neither email nor phone number, then empty password.
        if (TextUtils.isEmpty(user)) {
            login_email.requestFocus();
            Utils.startShake(this, emailFather);
            Toast.makeText(context, R.string.empty_username, Toast.LENGTH_SHORT).show();
        } else if (!Util.isEmail(user) && !Util.isPhoneNumber(user)) {
            login_email.requestFocus();
            Utils.startShake(this, emailFather);
            Toast.makeText(context, R.string.email_error, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pass)) {
            login_password.requestFocus();
            Utils.startShake(this, passwordFather);
            Toast.makeText(context, R.string.empty_password, Toast.LENGTH_SHORT).show();
        } else {
            if (clientType == 0) {
                login(user, pass);
            } else {
                getUserInfo();
            }
        }
    }

    private void login(String user, String pass) {
        UserConfig.getInstance(context).setUserName(user);
        UserConfig.getInstance(context).setPassword(pass);
        UserConfig.getInstance(context).setQqOtherlogin(2);
        UserConfig.getInstance(context).setWechatLogin(2);
        UserConfig.getInstance(context).save(context);

        // Saved separately so initView can prefill the field on the next visit.
        V3_userConfig.getInstance(context).setLoginName(user);
        V3_userConfig.getInstance(context).save(context);
        
        LoginSend loginSend = new LoginSend();
        loginSend.setAccount(user);
        loginSend.setPassword(pass);
        loginSend.setType(2);
        newLogin(loginSend);
    }

    private void newLogin(LoginSend loginSend) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("body", loginSend);

        // Created on the first login and reused afterwards. getUserInfo depends on it existing,
        // which holds because clientType only becomes 1 after a reply through this instance.
        if (userInfoUtil == null) {
            userInfoUtil = new RetrofitUserUtil(context, this);
        }
        userInfoUtil.postNetWork(1, map);
    }

    RetrofitUserUtil userInfoUtil;

    /**
     * This one listener handles the replies to both requests; clientType tells which request a
     * code belongs to.
     */
    @Override
    public void onNetWorkEnd(int result) {
        
        if (clientType == 0) {
            switch (result) {
                case 0:
                    // clientType is switched first so the reply to the code 6 request below goes
                    // to the else branch.
                    clientType = 1;
                    UserConfig.getInstance(context).setQqOpenId(null);
                    UserConfig.getInstance(context).setFirst(true);
                    UserConfig.getInstance(context).save(context);
                    getUserInfo();
                    break;
                case 10001:
                    Toast.makeText(context, R.string.sql_error, Toast.LENGTH_SHORT).show();
                    break;
                case 11000:
                    Toast.makeText(context, R.string.message_network_error, Toast.LENGTH_SHORT).show();
                    break;
                case 50001:
                    Toast.makeText(context, R.string.parameter_error, Toast.LENGTH_SHORT).show();
                    break;
                case 50003:
                    Toast.makeText(context, R.string.message_login_error, Toast.LENGTH_SHORT).show();
                    break;
                case 50012:
                    Toast.makeText(context, R.string.no_user_error, Toast.LENGTH_SHORT).show();
                    break;
                case 90001:
                    Toast.makeText(context, R.string.server_exception, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Any code not listed is formatted into the unknown_error string, so the user
                    // sees the raw number.
                    Toast.makeText(context, getString(R.string.unkown_error, String.valueOf(result)),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            if (result == 0) {
                UI.startMain(this);
                uploadCountry();
                finish();
                return;
            }else if (result == 10404) {
                uploadCountry();
                startActivity(new Intent(this, GenderSelectActivity.class).putExtra("enterType", 1));
                return;
            }  else {
                // The first failure only shows a toast. The second, for example after one retry
                // tap, raises userNum to 2 and opens the main screen without user info.
                if (++userNum >= 2) {
                    UI.startMain(this);
                    uploadCountry();
                    finish();
                } else {
                    Toast.makeText(context, getString(R.string.new_login_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void getUserInfo() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Sends the stored new UID as the body under request code 6.
        map.put("body", UserConfig.getInstance(context).getNewUID());
        userInfoUtil.postNetWork(6, map);
    }

    /**
     * The first tap opens a 2000 ms window, and the fifth tap inside it turns on debug and shows a
     * toast; taps at 0, 0.3, 0.6, 0.9 and 1.2 s would do it. If the window runs out first, the
     * timer clears the count and the next tap starts over.
     */
    @OnClick(value = R.id.login_open_bug)
    public void openDebugFile(View view) {
        //没点过
        if (!is_title_clicked) {
            is_title_clicked = true;
            click_title_times = 1;
            // Each window gets its own Timer; one left over from a completed gesture still fires
            // and only clears state that is already reset.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    is_title_clicked = false;
                    click_title_times = 0;
                }
            }, 2000);
        } else {
            click_title_times++;
            if (click_title_times == max_click_times) {
                is_title_clicked = false;
                click_title_times = 0;
                // debug 打开提示
                openDebug();
                Toast.makeText(context, R.string.open_debug, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns on the library and app debug switches now and saves both flags, so the splash screen
     * restores them later.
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

    /**
     * Queues an upload of the location captured in initView; the work runs on the shared
     * background task manager, not on this thread.
     */
    private void uploadCountry() {
        UploadUserPhoneTask task = new UploadUserPhoneTask(location);
        BackgroundThreadManager_upOrdown.getInstance().addTask(task);
    }

}
