/*
 * Enumerates three social network kinds, FACEBOOK, TWITTER and INSTAGRAM, in that ordinal order.
 */
package com.talvitra.app.vo;

public enum SocialType {

    FACEBOOK, TWITTER, INSTAGRAM
}
