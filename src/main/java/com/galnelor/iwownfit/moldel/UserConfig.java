/*
 * Keeps one UserConfig in a static field. getInstance(Context) deserializes it with Gson from the
 * "config" string of the "user_config" preferences, and caches it with the context it came from.
 * getInstance() hands back that cache, or loads it through the application. Setters change only
 * the cached object, and nothing reaches storage until save serializes the whole object, so the
 * order of calls is get, set, save. The daily figures are kept as decimal strings, as
 * BluetoothDataParseBiz writes them after each totals frame.
 */
package com.galnelor.iwownfit.moldel;

import android.content.Context;

import com.galnelor.iwownfit.common.ZeronerApplication;
import com.google.gson.Gson;

/**
 * The user's settings and today's figures, one object for the whole app.
 * getInstance(Context) loads it once per application; getInstance() returns the loaded one;
 * save(Context) persists it (SharedPreferences, as JSON).
 */
public class UserConfig {

    private static UserConfig instance;
    /**
     * The context the cache was loaded for, compared by reference.
     */
    private static Context loadedFor;

    private boolean first;
    private boolean firstLogin;
    private String connectOk = "";
    private String qqOpenId;
    private String userInfo;
    private boolean spalistConnect;
    private int spalistConnectflag;
    private int isRequest;
    private String qqToken;
    private String dailyTime;
    /**
     * These start at "0", so a day with no totals yet reads as zero instead of null.
     */
    private String dailyStep = "0";
    private String dailydistance = "0";
    private String dailycalory = "0";
    private String versionName;
    private boolean clientWeather;
    private String bitmap;
    private String userName;
    private String password;
    private int qqOtherlogin;
    private int wechatLogin;
    private boolean QQLogin;
    /**
     * Stays 0 until set; used as the uid in database queries.
     */
    private long newUID;
    private String taget_step;
    private String derviceName;
    private String derviceAddress;
    private boolean gsensor;
    private boolean reflush;
    private String gender;
    private boolean englishUnit;
    private float weight;
    private double totalCal;
    private int totalSleepTime;
    private int deepSleepTime;
    /**
     * Defaults to true and has no setter, so only a stored JSON value can turn it off.
     */
    private boolean heart = true;
    private boolean firstWeight;
    private String power;
    private String sleepDevice;
    private String devicesInfo;

    public static synchronized UserConfig getInstance(Context context) {
        // The application context is used when there is one, so the cache key doesn't change from
        // one activity to the next.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Otherwise the cached object is returned as it is, and preferences are read again only
        // for a new context.
        if (instance == null || loadedFor != app) {
            String json = app.getSharedPreferences("user_config", Context.MODE_PRIVATE).getString("config", null);
            // With nothing stored, the field defaults apply. Gson builds through the no-argument
            // constructor, so keys absent from the stored JSON also keep their initializer
            // defaults. Malformed JSON throws.
            instance = json == null ? new UserConfig() : new Gson().fromJson(json, UserConfig.class);
            loadedFor = app;
        }
        return instance;
    }

    public static synchronized UserConfig getInstance() {
        // When nothing is cached yet, this needs ZeronerApplication.onCreate to have run, because
        // the fallback loads through the application instance.
        return instance != null ? instance : getInstance(ZeronerApplication.getInstance());
    }

    public synchronized void save(Context context) {
        // Writes every field as one JSON string and commits synchronously, blocking the caller
        // until the write ends. Any context works, since the same file name is used.
        context.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit().putString("config", new Gson().toJson(this)).commit();
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getConnectOk() {
        return connectOk;
    }

    public void setConnectOk(String connectOk) {
        this.connectOk = connectOk;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setSpalistConnect(boolean spalistConnect) {
        this.spalistConnect = spalistConnect;
    }

    public void setSpalistConnectflag(int spalistConnectflag) {
        this.spalistConnectflag = spalistConnectflag;
    }

    public void setIsRequest(int isRequest) {
        this.isRequest = isRequest;
    }

    public String getQqToken() {
        return qqToken;
    }

    public void setQqToken(String qqToken) {
        this.qqToken = qqToken;
    }

    public String getDailyTime() {
        return dailyTime;
    }

    public void setDailyTime(String dailyTime) {
        this.dailyTime = dailyTime;
    }

    public String getDailyStep() {
        return dailyStep;
    }

    /**
     * Like every setter here, this changes only memory until save is called.
     */
    public void setDailyStep(String dailyStep) {
        this.dailyStep = dailyStep;
    }

    public String getDailydistance() {
        return dailydistance;
    }

    public void setDailydistance(String dailydistance) {
        this.dailydistance = dailydistance;
    }

    public String getDailycalory() {
        return dailycalory;
    }

    public void setDailycalory(String dailycalory) {
        this.dailycalory = dailycalory;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setClientWeather(boolean clientWeather) {
        this.clientWeather = clientWeather;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQqOtherlogin(int qqOtherlogin) {
        this.qqOtherlogin = qqOtherlogin;
    }

    public void setWechatLogin(int wechatLogin) {
        this.wechatLogin = wechatLogin;
    }

    public void setQQLogin(boolean QQLogin) {
        this.QQLogin = QQLogin;
    }

    public long getNewUID() {
        return newUID;
    }

    public void setNewUID(long newUID) {
        this.newUID = newUID;
    }

    public String getTaget_step() {
        return taget_step;
    }

    public void setTaget_step(String taget_step) {
        this.taget_step = taget_step;
    }

    /**
     * Also used as data_from of the day's walk row.
     */
    public String getDerviceName() {
        return derviceName;
    }

    public void setDerviceName(String derviceName) {
        this.derviceName = derviceName;
    }

    public String getDerviceAddress() {
        return derviceAddress;
    }

    public void setDerviceAddress(String derviceAddress) {
        this.derviceAddress = derviceAddress;
    }

    /**
     * gsensor and gender have no setter either, so they change only by loading stored JSON.
     */
    public boolean isGsensor() {
        return gsensor;
    }

    public boolean isReflush() {
        return reflush;
    }

    public void setReflush(boolean reflush) {
        this.reflush = reflush;
    }

    public String getGender() {
        return gender;
    }

    public boolean isEnglishUnit() {
        return englishUnit;
    }

    public void setEnglishUnit(boolean englishUnit) {
        this.englishUnit = englishUnit;
    }

    /**
     * There is no getter, so the value is read back only through save's serialization.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    public double getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(double totalCal) {
        this.totalCal = totalCal;
    }

    public int getTotalSleepTime() {
        return totalSleepTime;
    }

    public void setTotalSleepTime(int totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public boolean isHeart() {
        return heart;
    }

    public boolean isFirstWeight() {
        return firstWeight;
    }

    public void setFirstWeight(boolean firstWeight) {
        this.firstWeight = firstWeight;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Stored with each new sleep row.
     */
    public String getSleepDevice() {
        return sleepDevice;
    }

    public void setSleepDevice(String sleepDevice) {
        this.sleepDevice = sleepDevice;
    }

    /**
     * Setter only; like weight, it is read back only when save serializes the object.
     */
    public void setDevicesInfo(String devicesInfo) {
        this.devicesInfo = devicesInfo;
    }
}
