package com.galnelor.iwownfit.widgets;

import android.content.Context;

/**
 * The app's toast: the system toast under the app's package.
 */
public class Toast extends android.widget.Toast {

    public Toast(Context context) {
        super(context);
    }
}
