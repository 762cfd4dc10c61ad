/*
 * Sends a login request once per process start, as soon as the Application is created, and returns
 * at once; the answer arrives later through the handler. On success the config goes into
 * StaticVariables.config and the returned id and token overwrite the stored ones, while every
 * failure is only logged.
 */
package com.talvitra.app;

import android.app.Application;

import com.talvitra.app.http.BaseResponse;
import com.talvitra.app.http.BaseResponseHandler;
import com.talvitra.app.http.HttpClient;
import com.talvitra.app.util.MyLog;
import com.talvitra.app.util.PreferencesHelper;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.app.vo.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the device in to the backend at start: the stored user id and token go in (none on the
 * first start), the user id, token and config that come back are kept.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        login();
    }

    private void login() {
        final PreferencesHelper preferencesHelper = new PreferencesHelper(this);

        // Stays empty if the JSON can't be built, so the request then goes out with an empty
        // params value.
        String paramsStr = "";
        JSONObject paramsJsonObj = new JSONObject();
        try {
            paramsJsonObj.put("user_id", preferencesHelper.getUserId());
            paramsJsonObj.put("access_token", preferencesHelper.getAccessToken());
            paramsStr = paramsJsonObj.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        HttpClient.get("app.user.login", paramsStr, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.isError()) {
                    onError(new Exception(response.getMessage()));
                } else {
                    try {
                        JSONObject data = response.getData();
                        // Config is replaced before the id and token are saved, so if either read
                        // below throws, the new config is kept while the old credentials stay.
                        StaticVariables.config = new Config(data.getJSONObject("config"));
                        preferencesHelper.setUserId(data.getInt("user_id"));
                        preferencesHelper.setAccessToken(data.getString("access_token"));
                    } catch (Exception e) {
                        onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);
            }
        });
    }
}
