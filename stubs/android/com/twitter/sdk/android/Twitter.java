/*
 * Stand-in for the Twitter Kit; the kit is not served here.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    /**
     * The key pair is ignored, where the kit signs in with it.
     */
    public Twitter(TwitterAuthConfig authConfig) {
    }
}
