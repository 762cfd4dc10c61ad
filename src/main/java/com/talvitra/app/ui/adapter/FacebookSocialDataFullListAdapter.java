/*
 * Gives the base list adapter each entry's name and a picture address built by putting the entry's
 * id into the Graph picture path, so id 42 ends in /42/picture.
 */
package com.talvitra.app.ui.adapter;

import android.content.Context;

import com.talvitra.app.vo.FacebookData;

import java.util.List;

public class FacebookSocialDataFullListAdapter extends SocialDataFullListAdapter<FacebookData> {

    public FacebookSocialDataFullListAdapter(Context context, List<FacebookData> dataList) {
        super(context, dataList);
    }

    @Override
    protected String getPictureUrl(FacebookData item) {
        return String.format("https://graph.facebook.com/%s/picture", item.getId());
    }

    @Override
    protected String getName(FacebookData item) {
        return item.getName();
    }
}
