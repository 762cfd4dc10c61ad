/*
 * The stored settings live in one private SharedPreferences file, read and written one key at a
 * time. Getters fall back to defaults when a key is absent: 0 for ids and times, an empty string
 * for tokens, JSON and dates, and false for flags. Every setter uses apply(), so the new value can
 * be read back at once while the disk write finishes later. The logout methods remove keys rather
 * than write defaults, which makes the getters return those defaults again.
 */
package com.talvitra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored state: the backend account, and per network whether it is connected, its id or
 * token, and the last report with its time.
 */
public class PreferencesHelper {

    /**
     * Name of the preferences file; changing it would start from empty settings.
     */
    private static final String PREFERENCES_NAME = "talvitra";

    private final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getUserId() {
        // Stays 0 until the backend login stores an id; the tests wait for a nonzero value to know
        // login is done.
        return preferences.getInt("user_id", 0);
    }

    public void setUserId(int userId) {
        // apply() updates the in-memory value at once, so a get right after this returns the new
        // id.
        preferences.edit().putInt("user_id", userId).apply();
    }

    public String getAccessToken() {
        // Empty string when no token has been stored.
        return preferences.getString("access_token", "");
    }

    public void setAccessToken(String accessToken) {
        preferences.edit().putString("access_token", accessToken).apply();
    }

    public boolean getSendComment() {
        return preferences.getBoolean("send_comment", false);
    }

    public void setSendComment(boolean sendComment) {
        preferences.edit().putBoolean("send_comment", sendComment).apply();
    }

    public boolean isFacebookConnect() {
        return preferences.getBoolean("facebook_connect", false);
    }

    public void setFacebookConnect(boolean connect) {
        preferences.edit().putBoolean("facebook_connect", connect).apply();
    }

    public String getFacebookAccessToken() {
        return preferences.getString("facebook_access_token", "");
    }

    public void setFacebookAccessToken(String accessToken) {
        preferences.edit().putString("facebook_access_token", accessToken).apply();
    }

    public void logoutFacebook() {
        // Both keys go in one edit, so afterwards isFacebookConnect() is false and the token reads
        // as an empty string.
        preferences.edit().remove("facebook_connect").remove("facebook_access_token").apply();
    }

    public boolean isTwitterConnect() {
        return preferences.getBoolean("twitter_connect", false);
    }

    public void setTwitterConnect(boolean connect) {
        preferences.edit().putBoolean("twitter_connect", connect).apply();
    }

    public int getTwitterId() {
        // 0 when no Twitter id has been stored.
        return preferences.getInt("twitter_id", 0);
    }

    public void setTwitterId(int twitterId) {
        preferences.edit().putInt("twitter_id", twitterId).apply();
    }

    public String getTwitterDataJson() {
        // Empty string when no report JSON has been stored for Twitter.
        return preferences.getString("twitter_data_json", "");
    }

    public void setTwitterDataJson(String json) {
        preferences.edit().putString("twitter_data_json", json).apply();
    }

    public long getTwitterCacheTime() {
        // Milliseconds value stored as given; 0 when never set.
        return preferences.getLong("twitter_cache_time", 0);
    }

    public void setTwitterCacheTime(long cacheTime) {
        preferences.edit().putLong("twitter_cache_time", cacheTime).apply();
    }

    public String getTwitterLastUpdateDate() {
        return preferences.getString("twitter_last_update_date", "");
    }

    public void setTwitterLastUpdateDate(String date) {
        preferences.edit().putString("twitter_last_update_date", date).apply();
    }

    /**
     * The cache time stays: the 24-hour rule for a new report still applies.
     */
    public void logoutTwitter() {
        // Only the two connection keys are removed; the stored report JSON and the last update
        // date are kept as well and are still returned after this call.
        preferences.edit().remove("twitter_connect").remove("twitter_id").apply();
    }

    public boolean isInstagramConnect() {
        return preferences.getBoolean("instagram_connect", false);
    }

    public void setInstagramConnect(boolean connect) {
        preferences.edit().putBoolean("instagram_connect", connect).apply();
    }

    public int getInstagramId() {
        return preferences.getInt("instagram_id", 0);
    }

    public void setInstagramId(int instagramId) {
        preferences.edit().putInt("instagram_id", instagramId).apply();
    }

    public String getInstagramDataJson() {
        return preferences.getString("instagram_data_json", "");
    }

    public void setInstagramDataJson(String json) {
        preferences.edit().putString("instagram_data_json", json).apply();
    }

    public long getInstagramCacheTime() {
        return preferences.getLong("instagram_cache_time", 0);
    }

    public void setInstagramCacheTime(long cacheTime) {
        preferences.edit().putLong("instagram_cache_time", cacheTime).apply();
    }

    public String getInstagramLastUpdateDate() {
        return preferences.getString("instagram_last_update_date", "");
    }

    public void setInstagramLastUpdateDate(String date) {
        preferences.edit().putString("instagram_last_update_date", date).apply();
    }

    /**
     * The cache time stays: the 24-hour rule for a new report still applies.
     */
    public void logoutInstagram() {
        // Same as for Twitter: the report JSON and last update date remain after the two
        // connection keys are removed.
        preferences.edit().remove("instagram_connect").remove("instagram_id").apply();
    }
}
