package com.galnelor.iwownfit.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnelor.iwownfit.activity.MainActivity;
import com.galnelor.iwownfit.activity.SearchConnectActivity;

/**
 * Opens the app's screens.
 */
public class UI {

    public static void startMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /** The band search, for a band of any model ("all" is no model: Util.bracelet_type gives 100). */
    public static void startSearchDevice(Activity activity) {
        Intent intent = new Intent(activity, SearchConnectActivity.class);
        intent.putExtra("model", "all");
        activity.startActivity(intent);
    }
}
