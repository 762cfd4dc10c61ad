/*
 * Stand-in for the Facebook SDK's login callback; the SDK is not served here.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
