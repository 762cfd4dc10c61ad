/*
 * Stand-in for the Twitter Kit's consumer key pair; the kit is not served here, and the sign-in
 * stand-in needs no key.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
