package com.talvitra.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitra.app.R;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  private View view2131624070;

  private View view2131624073;

  private View view2131624076;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.connectedAccountStatusTV = Utils.findRequiredViewAsType(source, R.id.connectedAccountStatusTV, "field 'connectedAccountStatusTV'", TextView.class);
    target.facebookStatusTV = Utils.findRequiredViewAsType(source, R.id.facebookStatusTV, "field 'facebookStatusTV'", TextView.class);
    target.twitterStatusTV = Utils.findRequiredViewAsType(source, R.id.twitterStatusTV, "field 'twitterStatusTV'", TextView.class);
    target.instagramStatusTV = Utils.findRequiredViewAsType(source, R.id.instagramStatusTV, "field 'instagramStatusTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.facebookConnectButton, "field 'facebookConnectButton' and method 'onFacebookConnectButtonClick'");
    target.facebookConnectButton = Utils.castView(view, R.id.facebookConnectButton, "field 'facebookConnectButton'", Button.class);
    view2131624070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookConnectButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitterConnectButton, "field 'twitterConnectButton' and method 'onTwitterConnectButtonClick'");
    target.twitterConnectButton = Utils.castView(view, R.id.twitterConnectButton, "field 'twitterConnectButton'", Button.class);
    view2131624073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterConnectButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramConnectButton, "field 'instagramConnectButton' and method 'onInstagramConnectButtonClick'");
    target.instagramConnectButton = Utils.castView(view, R.id.instagramConnectButton, "field 'instagramConnectButton'", Button.class);
    view2131624076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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

    view2131624070.setOnClickListener(null);
    view2131624070 = null;
    view2131624073.setOnClickListener(null);
    view2131624073 = null;
    view2131624076.setOnClickListener(null);
    view2131624076 = null;
  }
}
