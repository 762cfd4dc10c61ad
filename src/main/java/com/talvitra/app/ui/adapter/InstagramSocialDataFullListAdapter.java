/*
 * Fills the base list adapter's two hooks straight from an Instagram entry: the profile picture
 * address and the username are taken as stored, with no formatting.
 */
package com.talvitra.app.ui.adapter;

import android.content.Context;

import com.talvitra.app.vo.InstagramData;

import java.util.List;

public class InstagramSocialDataFullListAdapter extends SocialDataFullListAdapter<InstagramData> {

    public InstagramSocialDataFullListAdapter(Context context, List<InstagramData> dataList) {
        super(context, dataList);
    }

    @Override
    protected String getPictureUrl(InstagramData item) {
        return item.getProfilePicUrl();
    }

    @Override
    protected String getName(InstagramData item) {
        return item.getUsername();
    }
}
