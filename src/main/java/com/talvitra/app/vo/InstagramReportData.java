/*
 * Holds seven lists of InstagramData, each tied to a JSON key by @JsonField: followers,
 * followings, notFollowingBacks and four lists keyed random1 to random4. Every setter removes null
 * items from the list it is given. getLists returns all seven lists in a fixed order. Unlike
 * FacebookReport, the getters here return null for an unset list rather than an empty one.
 */
package com.talvitra.app.vo;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonObject
public class InstagramReportData {

    /**
     * The JSON key "following" is singular while the field is followings; the same holds for
     * "follower".
     */
    @JsonField(name = "following")
    private List<InstagramData> followings;
    @JsonField(name = "follower")
    private List<InstagramData> followers;
    @JsonField(name = "not_following_back")
    private List<InstagramData> notFollowingBacks;
    @JsonField(name = "random1")
    private List<InstagramData> firstRandomList;
    @JsonField(name = "random2")
    private List<InstagramData> secondRandomList;
    @JsonField(name = "random3")
    private List<InstagramData> thirdRandomList;
    @JsonField(name = "random4")
    private List<InstagramData> fourthRandomList;

    public InstagramReportData() {

    }

    public List<InstagramData> getFollowers() {

        return followers;
    }

    /**
     * The list is kept by reference and edited in place, so the caller sees nulls vanish from its
     * own list; for example, [a, null, b, null] becomes [a, b]. A null argument is stored as it
     * is, with no removal, and the other six setters follow the same rule.
     */
    public void setFollowers(final List<InstagramData> followers) {

        this.followers = followers;
        if (followers != null) {
            followers.removeAll(Collections.singleton(null));
        }
    }

    public List<InstagramData> getFollowings() {

        return followings;
    }

    public void setFollowings(final List<InstagramData> followings) {

        this.followings = followings;
        if (followings != null) {
            followings.removeAll(Collections.singleton(null));
        }
    }

    public List<InstagramData> getNotFollowingBacks() {

        return notFollowingBacks;
    }

    public void setNotFollowingBacks(final List<InstagramData> notFollowingBacks) {

        this.notFollowingBacks = notFollowingBacks;
        if (notFollowingBacks != null) {
            notFollowingBacks.removeAll(Collections.singleton(null));
        }
    }

    public List<InstagramData> getFirstRandomList() {

        return firstRandomList;
    }

    public void setFirstRandomList(final List<InstagramData> firstRandomList) {

        this.firstRandomList = firstRandomList;
        if (firstRandomList != null) {
            firstRandomList.removeAll(Collections.singleton(null));
        }
    }

    public List<InstagramData> getSecondRandomList() {

        return secondRandomList;
    }

    public void setSecondRandomList(final List<InstagramData> secondRandomList) {

        this.secondRandomList = secondRandomList;
        if (secondRandomList != null) {
            secondRandomList.removeAll(Collections.singleton(null));
        }
    }

    public List<InstagramData> getThirdRandomList() {

        return thirdRandomList;
    }

    public void setThirdRandomList(final List<InstagramData> thirdRandomList) {

        this.thirdRandomList = thirdRandomList;
        if (thirdRandomList != null) {
            thirdRandomList.removeAll(Collections.singleton(null));
        }
    }

    public List<InstagramData> getFourthRandomList() {

        return fourthRandomList;
    }

    public void setFourthRandomList(final List<InstagramData> fourthRandomList) {

        this.fourthRandomList = fourthRandomList;
        if (fourthRandomList != null) {
            fourthRandomList.removeAll(Collections.singleton(null));
        }
    }

    /**
     * The order is random1, random2, random3, random4, followers, followings, notFollowingBacks,
     * so indices 0 to 3 hold the random lists. The outer list always has seven entries, and an
     * unset list appears as a null entry.
     */
    public List<List<InstagramData>> getLists() {

        final List<List<InstagramData>> dataLists = new ArrayList<>();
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
