/*
 * Gathers the user id, the given location and the device's model, brand, Android release and app
 * version into one map. It posts that map with a blocking Retrofit call and only logs the outcome:
 * nothing is returned or retried.
 */
package com.galnelor.iwownfit.task.v3_task;

import android.os.Build;

import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.network.CloudService;
import com.galnelor.iwownfit.network.NetResult;
import com.galnelor.iwownfit.util.LogUtil;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Sends the user's location and the phone's model, brand, Android release and app version to the
 * server (phone info upload). Runs on BackgroundThreadManager_upOrdown's thread.
 */
public class UploadUserPhoneTask implements Runnable {

    /**
     * The text sent as "location", put into the body exactly as given, including null.
     */
    private String location;

    public UploadUserPhoneTask(String location) {
        this.location = location;
    }

    @Override
    public void run() {
        ZeronerApplication app = ZeronerApplication.getInstance();
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("uid", UserConfig.getInstance(app).getNewUID());
        body.put("location", location);
        body.put("model", Build.MODEL);
        body.put("brand", Build.BRAND);
        body.put("release", Build.VERSION.RELEASE);
        try {
            // The version lookup sits inside the try, so if it throws, the request is never sent
            // and only the error is logged.
            body.put("app_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
            // execute() blocks the calling thread until the server answers, so this must not run
            // on the main thread.
            Response<NetResult> response = CloudService.create(app).uploadPhoneInfo(body).execute();
            // Retrofit leaves body() null for a non-2xx reply, so the HTTP status code is logged
            // in place of the server's retCode.
            LogUtil.i("UploadUserPhoneTask", "phone info -> " + (response.body() == null ? response.code() : response.body().retCode));
        } catch (Exception e) {
            LogUtil.e("UploadUserPhoneTask", "phone info: " + e);
        }
    }
}
