/*
 * The method name and a JSON string are added as the query values "method" and "params" to a
 * RequestParams, and the request goes to the one BASE_URL. directGet passes its URL and params
 * through untouched, and both methods share one static AsyncHttpClient.
 */
package com.talvitra.app.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Calls the backend as GET BASE_URL?method=...&params=<json>, and full URLs for other services.
 */
public class HttpClient {

    /**
     * The backend's address.
     */
    public static final String BASE_URL = "http://127.0.0.1:8765/api";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String method, String paramsJson, RequestParams params, BaseResponseHandler responseHandler) {
        // A caller's params object is changed in place, so reusing it keeps the method and params
        // values set here.
        RequestParams requestParams = params == null ? new RequestParams() : params;
        requestParams.put("method", method);
        requestParams.put("params", paramsJson);
        client.get(BASE_URL, requestParams, responseHandler);
    }

    public static void directGet(String url, RequestParams params, JsonObjectResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }
}
