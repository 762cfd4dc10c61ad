/*
 * Holds three lists of FacebookData (viewers, likes and comments), removes null items from each
 * list as it is set, and returns all three from getLists in a fixed order, with an unset list
 * shown as an empty one.
 */
package com.talvitra.app.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacebookReport {

    private List<FacebookData> likes;
    private List<FacebookData> comments;
    private List<FacebookData> viewers;

    /**
     * An unset field gives a new empty list on each call, so anything added to that result is not
     * kept.
     */
    private List<FacebookData> getLikes() {

        return likes == null ? new ArrayList<FacebookData>() : likes;
    }

    /**
     * The caller's list is stored and edited in place, not copied. It must be non-null because
     * removeAll is called on it directly.
     */
    public void setLikes(final List<FacebookData> likes) {

        this.likes = likes;
        likes.removeAll(Collections.singleton(null));
    }

    private List<FacebookData> getComments() {

        return comments == null ? new ArrayList<FacebookData>() : comments;
    }

    public void setComments(final List<FacebookData> comments) {

        this.comments = comments;
        comments.removeAll(Collections.singleton(null));
    }

    private List<FacebookData> getViewers() {

        return viewers == null ? new ArrayList<FacebookData>() : viewers;
    }

    public void setViewers(final List<FacebookData> viewers) {

        this.viewers = viewers;
        viewers.removeAll(Collections.singleton(null));
    }

    /**
     * The order is viewers, likes, comments, so index 0 is always viewers.
     */
    public List<List<FacebookData>> getLists() {

        final List<List<FacebookData>> dataLists = new ArrayList<>();
        dataLists.add(getViewers());
        dataLists.add(getLikes());
        dataLists.add(getComments());
        return dataLists;
    }
}
