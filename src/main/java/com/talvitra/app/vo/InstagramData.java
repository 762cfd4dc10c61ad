/*
 * Holds one Instagram account from a report list, its username and picture URL, which the
 * LoganSquare annotations tie to the JSON keys username and profile_pic_url;
 * InstagramData$$JsonObjectMapper reads and writes those same keys.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One Instagram account in a report list.
 */
@JsonObject
public class InstagramData {

    @JsonField(name = "username")
    private String username;
    @JsonField(name = "profile_pic_url")
    private String profilePicUrl;

    public String getUsername() {

        return username;
    }

    public void setUsername(final String username) {

        this.username = username;
    }

    public String getProfilePicUrl() {

        return profilePicUrl;
    }

    public void setProfilePicUrl(final String profilePicUrl) {

        this.profilePicUrl = profilePicUrl;
    }
}
