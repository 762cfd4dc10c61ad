/*
 * Collects an Instagram username and password and links that account to the app user on the
 * server. The button handler rejects blank fields, then doLoginInstagram sends
 * "app.instagram.add". When the server replies that an account is already linked, removeAccount
 * unlinks it and, on success, calls doLoginInstagram again with the same credentials. A successful
 * add stores the returned Instagram id, marks the account as connected and closes the screen.
 */
package com.talvitra.app.ui.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talvitra.app.R;
import com.talvitra.app.http.BaseResponse;
import com.talvitra.app.http.BaseResponseHandler;
import com.talvitra.app.http.HttpClient;
import com.talvitra.app.util.DialogUtil;
import com.talvitra.app.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramLoginActivity extends BaseActivity {

    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.usernameED)
    EditText usernameED;
    @BindView(R.id.passwordED)
    EditText passwordED;

    @OnClick(R.id.loginButton)
    public void onLoginButtonClick() {
        String username = usernameED.getText().toString();
        String password = passwordED.getText().toString();
        // TextUtils.isEmpty is true only for null or a zero-length string, so a single space still
        // passes and is sent to the server.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            DialogUtil.showSweetAlertDialog(this, getString(R.string.error), getString(R.string.login_empty_error),
                    getString(R.string.ok), SweetAlertDialog.WARNING_TYPE);
        } else {
            doLoginInstagram(username, password);
        }
    }

    @Override
    protected void onCreateFinished() {
        setContentView(R.layout.activity_instagram_login);
    }

    @Override
    protected void afterInjection() {
        // Clearing the transformation method shows the label exactly as written, with no all-caps
        // or other transformation from the theme.
        loginButton.setTransformationMethod(null);
    }

    @Override
    protected int actionLeftMenuDrawable() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected String getActionTitle() {
        return getString(R.string.instagram);
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    /**
     * Shows its own progress dialog, which onFinish dismisses if it is still showing. Only the
     * "cannot_add_more_than_one_account" message leads to the remove-and-retry path. Any other
     * error flag shows the wrong-credentials dialog, and transport errors show the generic one.
     */
    private void doLoginInstagram(final String username, final String password) {
        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this, getString(R.string.logining), R.color.action_bg);

        // If building the JSON fails, paramsStr stays empty and the request is still sent.
        String paramsStr = "";
        JSONObject paramsJsonObj = new JSONObject();
        try {
            paramsJsonObj.put("user_id", getPreferencesHelper().getUserId());
            paramsJsonObj.put("access_token", getPreferencesHelper().getAccessToken());
            paramsJsonObj.put("username", username);
            paramsJsonObj.put("password", password);
            paramsStr = paramsJsonObj.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        HttpClient.get("app.instagram.add", paramsStr, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.isError()) {
                    if (response.getMessage().equals("cannot_add_more_than_one_account")) {
                        removeAccount(username, password);
                    } else {
                        DialogUtil.showSweetAlertDialog(InstagramLoginActivity.this, getString(R.string.error),
                                getString(R.string.login_wrong_error), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
                    }
                } else {
                    String instagramUserId = response.getDataStr();
                    // The data string must be a decimal integer, or Integer.valueOf throws
                    // NumberFormatException. The stored id is later sent as "uid" by the detail
                    // screen's report request.
                    getPreferencesHelper().setInstagramId(Integer.valueOf(instagramUserId));
                    getPreferencesHelper().setInstagramConnect(true);

                    finish();
                }
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);

                DialogUtil.showSweetAlertDialog(InstagramLoginActivity.this, getString(R.string.error),
                        getString(R.string.an_error_occurred), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (loadingProgress != null && loadingProgress.isShowing())
                    loadingProgress.dismiss();
            }
        });
    }

    /**
     * Unlinks the current account using only the user id and access token, then retries the add
     * with the credentials it was given. An error flag in the response is turned into onError,
     * which shows the generic error dialog and ends the retry.
     */
    private void removeAccount(final String username, final String password) {
        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this, getString(R.string.logining), R.color.action_bg);

        String paramsStr = "";
        JSONObject paramsJsonObj = new JSONObject();
        try {
            paramsJsonObj.put("user_id", getPreferencesHelper().getUserId());
            paramsJsonObj.put("access_token", getPreferencesHelper().getAccessToken());
            paramsStr = paramsJsonObj.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        HttpClient.get("app.instagram.remove", paramsStr, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.isError()) {
                    onError(new Exception(response.getMessage()));
                } else {
                    doLoginInstagram(username, password);
                }
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);

                DialogUtil.showSweetAlertDialog(InstagramLoginActivity.this, getString(R.string.error),
                        getString(R.string.an_error_occurred), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (loadingProgress != null && loadingProgress.isShowing())
                    loadingProgress.dismiss();
            }
        });
    }
}
