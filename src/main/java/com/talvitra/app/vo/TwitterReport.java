/*
 * Plain holder for three Twitter counts and a nested TwitterReportData. Its @JsonField names give
 * the JSON keys used by the mapper for this class.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@SuppressWarnings("unused")
@JsonObject
public class TwitterReport {

    /**
     * Each count is an int that stays 0 when its key is absent from the input JSON.
     */
    @JsonField(name = "following_count")
    private int followingCount;
    @JsonField(name = "follower_count")
    private int followerCount;
    @JsonField(name = "not_following_back_count")
    private int notFollowingBackCount;
    /**
     * Null when the input has no "data" object; serialize then omits the key.
     */
    @JsonField(name = "data")
    private TwitterReportData twitterReportData;

    public TwitterReport() {

    }

    public int getFollowingCount() {

        return followingCount;
    }

    public void setFollowingCount(final int followingCount) {

        this.followingCount = followingCount;
    }

    public int getFollowerCount() {

        return followerCount;
    }

    public void setFollowerCount(final int followerCount) {

        this.followerCount = followerCount;
    }

    public int getNotFollowingBackCount() {

        return notFollowingBackCount;
    }

    public void setNotFollowingBackCount(final int notFollowingBackCount) {

        this.notFollowingBackCount = notFollowingBackCount;
    }

    public TwitterReportData getTwitterReportData() {

        return twitterReportData;
    }

    public void setTwitterReportData(final TwitterReportData twitterReportData) {

        this.twitterReportData = twitterReportData;
    }
}
