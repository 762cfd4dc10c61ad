/*
 * Binds a MainActivity's four status labels and three connect buttons from the inflated layout,
 * after the parent binding has done its own work. Each button is looked up once, stored on the
 * target and given a click listener that calls the matching handler on the target. unbind reverses
 * this: it nulls every bound field and detaches the listeners.
 */
package com.talvitra.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitra.app.R;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Button views are held here, separately from the target's fields, so unbind can still remove
   * their listeners after those fields are nulled.
   */
  private View viewFacebookConnect;

  private View viewTwitterConnect;

  private View viewInstagramConnect;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType throws an exception quoting the description if the id is missing or
    // the view has another type, so binding stops at the first absent view.
    target.connectedAccountStatusTV = Utils.findRequiredViewAsType(source, R.id.connectedAccountStatusTV, "field 'connectedAccountStatusTV'", TextView.class);
    target.facebookStatusTV = Utils.findRequiredViewAsType(source, R.id.facebookStatusTV, "field 'facebookStatusTV'", TextView.class);
    target.twitterStatusTV = Utils.findRequiredViewAsType(source, R.id.twitterStatusTV, "field 'twitterStatusTV'", TextView.class);
    target.instagramStatusTV = Utils.findRequiredViewAsType(source, R.id.instagramStatusTV, "field 'instagramStatusTV'", TextView.class);
    // The button is fetched once as a plain View so the same reference serves the typed field, the
    // saved listener holder and setOnClickListener. castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.facebookConnectButton, "field 'facebookConnectButton' and method 'onFacebookConnectButtonClick'");
    target.facebookConnectButton = Utils.castView(view, R.id.facebookConnectButton, "field 'facebookConnectButton'", Button.class);
    viewFacebookConnect = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first is
    // processed, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFacebookConnectButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitterConnectButton, "field 'twitterConnectButton' and method 'onTwitterConnectButtonClick'");
    target.twitterConnectButton = Utils.castView(view, R.id.twitterConnectButton, "field 'twitterConnectButton'", Button.class);
    viewTwitterConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTwitterConnectButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramConnectButton, "field 'instagramConnectButton' and method 'onInstagramConnectButtonClick'");
    target.instagramConnectButton = Utils.castView(view, R.id.instagramConnectButton, "field 'instagramConnectButton'", Button.class);
    viewInstagramConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInstagramConnectButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.connectedAccountStatusTV = null;
    target.facebookStatusTV = null;
    target.twitterStatusTV = null;
    target.instagramStatusTV = null;
    target.facebookConnectButton = null;
    target.twitterConnectButton = null;
    target.instagramConnectButton = null;

    // The anonymous listeners capture the target, so each one is cleared before the view reference
    // is dropped.
    viewFacebookConnect.setOnClickListener(null);
    viewFacebookConnect = null;
    viewTwitterConnect.setOnClickListener(null);
    viewTwitterConnect = null;
    viewInstagramConnect.setOnClickListener(null);
    viewInstagramConnect = null;
  }
}
