/*
 * Plain holder for three Instagram counts and a nested InstagramReportData. Its @JsonField names
 * match the keys the mapper for this class reads and writes.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * parse starts from the no-argument constructor, so an int count stays 0 when its key is missing
 * from the JSON.
 */
@JsonObject
public class InstagramReport {

    @JsonField(name = "following_count")
    private int followingCount;
    @JsonField(name = "follower_count")
    private int followerCount;
    @JsonField(name = "not_following_back_count")
    private int notFollowingBackCount;
    /**
     * Stays null when the JSON has no "data" key or its value is not an object.
     */
    @JsonField(name = "data")
    private InstagramReportData instagramReportData;

    public InstagramReport() {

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

    public InstagramReportData getInstagramReportData() {

        return instagramReportData;
    }

    public void setInstagramReportData(final InstagramReportData instagramReportData) {

        this.instagramReportData = instagramReportData;
    }
}
