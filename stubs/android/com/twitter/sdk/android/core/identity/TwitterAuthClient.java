/*
 * Stand-in for the Twitter Kit's sign-in, which is not served here and needs Twitter's servers. It
 * signs in as the account whose OAuth token and secret its caller set through setNextAccount (a
 * test, the start example); with none set, the sign-in fails.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static TwitterAuthToken nextAccount;

    public static void setNextAccount(String token, String secret) {
        nextAccount = new TwitterAuthToken(token, secret);
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterAuthToken account = nextAccount;
        nextAccount = null;
        if (account == null) {
            callback.failure(new TwitterException("Authorization failed: no account signed in"));
        } else {
            callback.success(new Result<>(new TwitterSession(account)));
        }
    }

    /**
     * Empty body: sign-in answers at once here, where the kit needs this call to finish it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
