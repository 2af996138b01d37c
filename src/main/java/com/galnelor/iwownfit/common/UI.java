package com.galnelor.iwownfit.common;

import android.content.Context;
import android.content.Intent;

import com.galnelor.iwownfit.activity.MainActivity;

/**
 * Opens the app's screens.
 */
public class UI {

    public static void startMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
