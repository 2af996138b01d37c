package com.galnelor.iwownfit.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnelor.iwownfit.activity.Login_activity;
import com.galnelor.iwownfit.activity.MainActivity;
import com.galnelor.iwownfit.activity.SearchConnectActivity;
import com.galnelor.iwownfit.activity.SignupActivity;

/**
 * Opens the app's screens.
 */
public class UI {

    public static void startMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /** The splash flow: with no guide pages to show, it goes straight on to login. */
    public static void startSplsh(Context context) {
        context.startActivity(new Intent(context, Login_activity.class));
    }

    public static void startSignup(Context context) {
        context.startActivity(new Intent(context, SignupActivity.class));
    }

    /** The band search, for a band of any model ("all" is no model: Util.bracelet_type gives 100). */
    public static void startSearchDevice(Activity activity) {
        Intent intent = new Intent(activity, SearchConnectActivity.class);
        intent.putExtra("model", "all");
        activity.startActivity(intent);
    }
}
