/*
 * Each field is read leniently through optX calls, so a missing or mistyped field gives false, an
 * empty string or null instead of throwing.
 */
package com.talvitra.app.http;

import org.json.JSONObject;

/**
 * The backend's answer: {"error": bool, "message": str, "data": ...}.
 */
public class BaseResponse {

    private final JSONObject responseObject;

    public BaseResponse(JSONObject responseObject) {
        this.responseObject = responseObject;
    }

    public boolean isError() {
        return responseObject.optBoolean("error");
    }

    public String getMessage() {
        return responseObject.optString("message");
    }

    public JSONObject getData() {
        return responseObject.optJSONObject("data");
    }

    public String getDataStr() {
        return responseObject.optString("data");
    }
}
