package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One Twitter account in a report list; its picture is looked up by username.
 */
@JsonObject
public class TwitterData {

    /**
     * The only field; the list adapter builds the picture address from it.
     */
    @JsonField(name = "username")
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
