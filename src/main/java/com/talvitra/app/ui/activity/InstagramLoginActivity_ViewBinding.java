/*
 * Binds the login screen's button and two text fields and sends button clicks to
 * onLoginButtonClick. The click listener is a debouncing one, which ignores clicks that arrive in
 * quick succession, so a double tap calls the handler once. The button view is kept in viewLogin
 * so that unbind can remove the listener after clearing the fields.
 */
package com.talvitra.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitra.app.R;

public class InstagramLoginActivity_ViewBinding<T extends InstagramLoginActivity> extends BaseActivity_ViewBinding<T> {
    private View viewLogin;

    @UiThread
    public InstagramLoginActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onLoginButtonClick'");
        target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLoginButtonClick();
            }
        });
        target.usernameED = Utils.findRequiredViewAsType(source, R.id.usernameED, "field 'usernameED'", EditText.class);
        target.passwordED = Utils.findRequiredViewAsType(source, R.id.passwordED, "field 'passwordED'", EditText.class);
    }

    @Override
    public void unbind() {
        // target is read into a local before super.unbind(), so the fields can still be cleared
        // after the base unbind has run.
        T target = this.target;

        super.unbind();

        target.loginButton = null;
        target.usernameED = null;
        target.passwordED = null;

        viewLogin.setOnClickListener(null);
        viewLogin = null;
    }
}
