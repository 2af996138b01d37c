/*
 * Declares the server's POST endpoints for a Retrofit proxy. Each method takes an untyped body
 * that Gson serializes and returns a Call whose answer is parsed as NetResult. create builds the
 * proxy from the configured base URL, and callers enqueue the returned Call.
 */
package com.galnelor.iwownfit.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galnelor.iwownfit.R;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The cloud server's calls; each body is one of moldel.retrofit_send or a plain value.
 */
public interface CloudService {

    /**
     * Interface fields are static and final, so every proxy that create returns shares this one
     * client and its connection pool.
     */
    OkHttpClient CLIENT = new OkHttpClient();

    @POST("user/login")
    Call<NetResult> login(@Body Object body);

    @POST("user/info")
    Call<NetResult> userInfo(@Body Object uid);

    @POST("user/update")
    Call<NetResult> updateUserInfo(@Body Object body);

    @POST("user/phone")
    Call<NetResult> uploadPhoneInfo(@Body Object body);

    @POST("weight/upload")
    Call<NetResult> uploadWeight(@Body Object body);

    @POST("weight/download")
    Call<NetResult> downloadWeight(@Body Object body);

    @POST("walk/upload")
    Call<NetResult> uploadWalk(@Body Object body);

    @POST("walk/download")
    Call<NetResult> downloadWalk(@Body Object body);

    /**
     * For the server URL setting: "url" in the "server" preferences, else R.string.server_url.
     * Callbacks run on the main thread.
     */
    static CloudService create(Context context) {
        // The URL is read on each create, so a changed setting applies to the next proxy. Retrofit
        // rejects a base URL whose path does not end in a slash.
        String url = context.getSharedPreferences("server", Context.MODE_PRIVATE)
                .getString("url", context.getString(R.string.server_url));
        final Handler main = new Handler(Looper.getMainLooper());
        // main::post routes every enqueue callback through the main looper. That is why the
        // listeners of RetrofitSportUtil and RetrofitUserUtil run on the main thread.
        return new Retrofit.Builder().baseUrl(url).client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build().create(CloudService.class);
    }
}
