package com.talvitra.app.vo;

import java.util.Comparator;

/**
 * One person in the Facebook report and how many times they liked or commented.
 */
public class FacebookData {

    /**
     * Higher count first.
     */
    public static final Comparator<FacebookData> dataComparator = new Comparator<FacebookData>() {
        @Override
        public int compare(FacebookData first, FacebookData second) {
            // Counts are assumed non-negative, which keeps the difference from overflowing. For
            // example, second 3 and first 2 give 1, which puts the 3 first.
            return second.getCount() - first.getCount();
        }
    };

    private long id;
    private String name;
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
