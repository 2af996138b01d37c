/*
 * Keeps one in-memory settings object per application context, read as JSON from the "config" key
 * of the "v3_user_config" preferences. Callers change fields through setters. A change lasts
 * beyond the process only after save.
 */
package com.galnelor.iwownfit.moldel.version_3.userconfig;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Settings of the version 3 screens: debug switches, login name, last sync and band address.
 * getInstance(Context) loads it once per application; getInstance() returns the loaded one;
 * save(Context) persists it (SharedPreferences, as JSON).
 */
public class V3_userConfig {

    /**
     * Static, so Gson leaves both out of the saved JSON. A call with a different application
     * context rereads the preferences and replaces instance, dropping any unsaved changes.
     */
    private static V3_userConfig instance;
    private static Context loadedFor;

    private boolean bleFlag;
    private boolean appFlag;
    private String loginName;
    private int index;
    private String pullView_timeStamp;
    private String ticker;
    private String fm_mac;

    public static synchronized V3_userConfig getInstance(Context context) {
        // If getApplicationContext returns null, the given context itself becomes the cache key.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || loadedFor != app) {
            String json = app.getSharedPreferences("v3_user_config", Context.MODE_PRIVATE).getString("config", null);
            // With nothing stored, every field starts at its Java default (false, null or 0).
            // Otherwise Gson fills the fields by name, so renaming a field loses its saved value.
            instance = json == null ? new V3_userConfig() : new Gson().fromJson(json, V3_userConfig.class);
            loadedFor = app;
        }
        return instance;
    }

    public synchronized void save(Context context) {
        // commit writes synchronously on the calling thread. The whole object, index included, is
        // stored as one JSON string.
        context.getSharedPreferences("v3_user_config", Context.MODE_PRIVATE).edit().putString("config", new Gson().toJson(this)).commit();
    }

    public boolean isBleFlag() {
        return bleFlag;
    }

    public void setBleFlag(boolean bleFlag) {
        this.bleFlag = bleFlag;
    }

    public boolean isAppFlag() {
        return appFlag;
    }

    public void setAppFlag(boolean appFlag) {
        this.appFlag = appFlag;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPullView_timeStamp() {
        return pullView_timeStamp;
    }

    public void setPullView_timeStamp(String pullView_timeStamp) {
        this.pullView_timeStamp = pullView_timeStamp;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getFm_mac() {
        return fm_mac;
    }

    public void setFm_mac(String fm_mac) {
        this.fm_mac = fm_mac;
    }
}
