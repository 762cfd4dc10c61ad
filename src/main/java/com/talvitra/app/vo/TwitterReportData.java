/*
 * Holds seven lists of TwitterData for one report, mapped to JSON keys by LoganSquare annotations,
 * and gives all of them together through getLists. Each setter keeps the list it is given and
 * removes null elements from it in place, so right after a set the stored list holds no null,
 * though the list itself may be null.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonObject
public class TwitterReportData {

    @JsonField(name = "random1")
    private List<TwitterData> firstRandomList;

    @JsonField(name = "some_followers")
    private List<TwitterData> followers;

    @JsonField(name = "following_back_users")
    private List<TwitterData> followings;

    @JsonField(name = "random4")
    private List<TwitterData> fourthRandomList;

    @JsonField(name = "not_following_back_users")
    private List<TwitterData> notFollowingBacks;

    @JsonField(name = "random2")
    private List<TwitterData> secondRandomList;

    @JsonField(name = "random3")
    private List<TwitterData> thirdRandomList;

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<TwitterData> getFollowers() {
        return followers;
    }

    /**
     * Keeps the given list by reference and edits it in place, so the caller's own list loses its
     * nulls too; removeAll with a singleton of null drops every null, not just the first, so [a,
     * null, b, null] becomes [a, b]. A null argument is stored as is.
     */
    public void setFollowers(List<TwitterData> followers) {
        this.followers = followers;
        if (this.followers != null) {
            this.followers.removeAll(Collections.singleton(null));
        }
    }

    public List<TwitterData> getFollowings() {
        return followings;
    }

    public void setFollowings(List<TwitterData> followings) {
        this.followings = followings;
        if (this.followings != null) {
            this.followings.removeAll(Collections.singleton(null));
        }
    }

    public List<TwitterData> getNotFollowingBacks() {
        return notFollowingBacks;
    }

    public void setNotFollowingBacks(List<TwitterData> notFollowingBacks) {
        this.notFollowingBacks = notFollowingBacks;
        if (this.notFollowingBacks != null) {
            this.notFollowingBacks.removeAll(Collections.singleton(null));
        }

    }

    public List<TwitterData> getFirstRandomList() {
        return firstRandomList;
    }

    public void setFirstRandomList(List<TwitterData> firstRandomList) {
        this.firstRandomList = firstRandomList;
        if (this.firstRandomList != null) {
            this.firstRandomList.removeAll(Collections.singleton(null));
        }
    }

    public List<TwitterData> getSecondRandomList() {
        return secondRandomList;
    }

    public void setSecondRandomList(List<TwitterData> secondRandomList) {
        this.secondRandomList = secondRandomList;
        if (this.secondRandomList != null) {
            this.secondRandomList.removeAll(Collections.singleton(null));
        }
    }
    public List<TwitterData> getThirdRandomList() {
        return thirdRandomList;
    }

    public void setThirdRandomList(List<TwitterData> thirdRandomList) {
        this.thirdRandomList = thirdRandomList;
        if (this.thirdRandomList != null) {
            this.thirdRandomList.removeAll(Collections.singleton(null));
        }
    }
    public List<TwitterData> getFourthRandomList() {
        return fourthRandomList;
    }

    public void setFourthRandomList(List<TwitterData> fourthRandomList) {
        this.fourthRandomList = fourthRandomList;
        if (this.fourthRandomList != null) {
            this.fourthRandomList.removeAll(Collections.singleton(null));
        }
    }

    /**
     * Builds a new list of seven entries in a fixed order: the four numbered lists first, then
     * followers, followings and notFollowingBacks. An entry is null where that list was never set
     * or was set to null, and each entry is the live stored list, so edits through it change this
     * object.
     */
    public List<List<TwitterData>> getLists() {
        List<List<TwitterData>> dataLists = new ArrayList<>();
        dataLists.add(firstRandomList);
        dataLists.add(secondRandomList);
        dataLists.add(thirdRandomList);
        dataLists.add(fourthRandomList);
        dataLists.add(followers);
        dataLists.add(followings);
        dataLists.add(notFollowingBacks);
        return dataLists;
    }

}
