package com.talvitra.app.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the backend's answer as a BaseResponse; a failed request or an unreadable answer goes to
 * onError. Callbacks arrive on the thread that sent the request.
 */
public abstract class BaseResponseHandler extends TextHttpResponseHandler {

    public abstract void onSuccess(BaseResponse response);

    public abstract void onError(Throwable error);

    /**
     * A 2xx body that is not a JSON object, including an empty one, goes to onError. An answer
     * with "error" true still reaches onSuccess, so callers check isError.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        BaseResponse response;
        try {
            response = new BaseResponse(new JSONObject(responseString));
        } catch (JSONException e) {
            onError(e);
            return;
        }
        onSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The status code and body of the failed request are dropped.
        onError(throwable);
    }
}
