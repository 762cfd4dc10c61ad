package com.talvitra.app.vo;

import org.json.JSONObject;

/**
 * Which networks need premium (1) and which are free (0), as the backend returns it at login.
 * Until then every network needs premium.
 */
public class Config {

    private int facebook = 1;
    private int twitter = 1;
    private int instagram = 1;

    public Config() {

    }

    public Config(JSONObject configObject) {
        // A missing key keeps the value 1, so an incomplete answer never makes a network free.
        facebook = configObject.optInt("facebook", 1);
        twitter = configObject.optInt("twitter", 1);
        instagram = configObject.optInt("instagram", 1);
    }

    public int getFacebook() {
        return facebook;
    }

    public int getTwitter() {
        return twitter;
    }

    public int getInstagram() {
        return instagram;
    }
}
