/*
 * Narrows the library's JSON handler to two callbacks: a JSON object body reaches
 * onSuccess(JSONObject), while an array body and every failure overload end in onError.
 */
package com.talvitra.app.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands on a JSON object answer; a failed request or any other answer goes to onError.
 */
public abstract class JsonObjectResponseHandler extends JsonHttpResponseHandler {

    public abstract void onSuccess(JSONObject responseObject);

    public abstract void onError(Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onSuccess(response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // An array is readable but not the expected shape, so a JSONException made here is
        // reported in place of a library throwable.
        onError(new JSONException("Expected a JSON object"));
    }

    /**
     * In all three failure overloads only the throwable is passed on; the status code and any
     * error body are dropped.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onError(throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onError(throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onError(throwable);
    }
}
