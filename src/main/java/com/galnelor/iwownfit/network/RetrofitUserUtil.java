/*
 * Sends a user call asynchronously and, on success, saves part of the answer into UserConfig
 * before telling the listener. A login answer's data is read as a long and stored as the new uid.
 * A user info answer's data is stored as its JSON text. Code 5 changes nothing locally.
 */
package com.galnelor.iwownfit.network;

import android.content.Context;

import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's calls to the server: 1 login, 5 user info update, 6 user info. The body is
 * map.get("body"); the listener gets the server's result code on the main thread, 11000 when the
 * server can't be reached.
 */
public class RetrofitUserUtil {

    public interface onWorkEndListener {
        void onNetWorkEnd(int result);
    }

    /**
     * Used both to build the proxy and, later in the callback, to reach UserConfig.
     */
    private Context mContext;
    private onWorkEndListener listener;

    public RetrofitUserUtil(Context context, onWorkEndListener listener) {
        mContext = context;
        this.listener = listener;
    }

    /** No listener: the result is only logged. The flag is not used. */
    public RetrofitUserUtil(Context context, boolean flag) {
        this(context, (onWorkEndListener) null);
    }

    public void postNetWork(final int code, HashMap<String, Object> map) {
        CloudService service = CloudService.create(mContext);
        Object body = map.get("body");
        Call<NetResult> call;
        switch (code) {
            case 1:
                call = service.login(body);
                break;
            case 5:
                call = service.updateUserInfo(body);
                break;
            case 6:
                call = service.userInfo(body);
                break;
            default:
                LogUtil.e("RetrofitUserUtil", "unknown code " + code);
                return;
        }
        call.enqueue(new Callback<NetResult>() {
            @Override
            public void onResponse(Call<NetResult> call, Response<NetResult> response) {
                NetResult result = response.body();
                // A non-2xx answer has a null body in Retrofit and is passed on as 90001 with no
                // answer.
                end(code, result == null ? 90001 : result.retCode, result);
            }

            @Override
            public void onFailure(Call<NetResult> call, Throwable t) {
                LogUtil.e("RetrofitUserUtil", code + ": " + t);
                // IOException, such as no connection, becomes 11000. Anything else becomes 90001.
                // No answer is passed on a failure.
                end(code, t instanceof IOException ? 11000 : 90001, null);
            }
        });
    }

    private void end(int code, int result, NetResult answer) {
        LogUtil.i("RetrofitUserUtil", code + " -> " + result);
        UserConfig config = UserConfig.getInstance(mContext);
        // answer is read only when result is 0, which a null body can never give, since a null
        // body was already turned into 90001. For login, data must hold a single number.
        if (result == 0 && code == 1) {
            config.setNewUID(answer.data.getAsLong());
            config.save(mContext);
        } else if (result == 0 && code == 6) {
            // toString gives the data's compact JSON text, which UserConfig keeps as is.
            config.setUserInfo(answer.data.toString());
            config.save(mContext);
        }
        // The listener is called after save, so it can read the updated UserConfig.
        if (listener != null) {
            listener.onNetWorkEnd(result);
        }
    }
}
