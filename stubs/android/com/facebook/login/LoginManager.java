/*
 * Stand-in for the Facebook SDK's sign-in, which is not served here and needs Facebook's servers.
 * It signs in with the account token that its caller set through setNextAccountToken (a test, the
 * start example); with none set, the sign-in is cancelled.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private String nextAccountToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void setNextAccountToken(String accountToken) {
        nextAccountToken = accountToken;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Calls back at once and ignores the permissions; the SDK answers only after its login
     * activity returns.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String accountToken = nextAccountToken;
        nextAccountToken = null;
        if (accountToken == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(accountToken)));
        }
    }
}
