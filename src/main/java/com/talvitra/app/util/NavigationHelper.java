/*
 * Starts the app's screens from a given activity. Main, login and detail screens need nothing
 * passed. The three list screens get their title as the "title" extra, but their entry list
 * through a static field on the target activity class, set just before the start. Because the list
 * never goes into the intent, a later call for the same screen replaces the list an earlier call
 * left there.
 */
package com.talvitra.app.util;

import android.app.Activity;
import android.content.Intent;

import com.talvitra.app.ui.activity.FacebookDataListActivity;
import com.talvitra.app.ui.activity.InstagramDataListActivity;
import com.talvitra.app.ui.activity.InstagramDetailActivity;
import com.talvitra.app.ui.activity.InstagramLoginActivity;
import com.talvitra.app.ui.activity.MainActivity;
import com.talvitra.app.ui.activity.TwitterDataListActivity;
import com.talvitra.app.ui.activity.TwitterDetailActivity;
import com.talvitra.app.vo.FacebookData;
import com.talvitra.app.vo.InstagramData;
import com.talvitra.app.vo.TwitterData;

import java.util.List;

public class NavigationHelper {

    public void navigateToMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public void navigateToInstagramLogin(Activity activity) {
        activity.startActivity(new Intent(activity, InstagramLoginActivity.class));
    }

    public void navigateToInstagramDetail(Activity activity) {
        activity.startActivity(new Intent(activity, InstagramDetailActivity.class));
    }

    public void navigateToTwitterDetail(Activity activity) {
        activity.startActivity(new Intent(activity, TwitterDetailActivity.class));
    }

    public void navigateToInstagramDataList(Activity activity, String title, List<InstagramData> dataList) {
        // Assigned before startActivity so the field already holds this list when the new screen
        // is created.
        InstagramDataListActivity.dataList = dataList;
        // Only the title travels in the intent; the list screen has to read the static field for
        // its entries.
        activity.startActivity(new Intent(activity, InstagramDataListActivity.class).putExtra("title", title));
    }

    public void navigateToTwitterDataList(Activity activity, String title, List<TwitterData> dataList) {
        TwitterDataListActivity.dataList = dataList;
        activity.startActivity(new Intent(activity, TwitterDataListActivity.class).putExtra("title", title));
    }

    public void navigateToFacebookDataList(Activity activity, String title, List<FacebookData> dataList) {
        FacebookDataListActivity.dataList = dataList;
        activity.startActivity(new Intent(activity, FacebookDataListActivity.class).putExtra("title", title));
    }
}
