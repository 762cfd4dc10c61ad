/*
 * Full-list adapter for Twitter report entries: the name shown is the username, and the picture
 * address is built from that same username on Twitter's profile-image path, since an entry carries
 * no picture of its own.
 */
package com.talvitra.app.ui.adapter;

import android.content.Context;

import com.talvitra.app.vo.TwitterData;

import java.util.List;

public class TwitterSocialDataFullListAdapter extends SocialDataFullListAdapter<TwitterData> {

    public TwitterSocialDataFullListAdapter(Context context, List<TwitterData> dataList) {
        super(context, dataList);
    }

    @Override
    protected String getPictureUrl(TwitterData item) {
        return String.format("https://twitter.com/%s/profile_image?size=normal", item.getUsername());
    }

    @Override
    protected String getName(TwitterData item) {
        return item.getUsername();
    }
}
