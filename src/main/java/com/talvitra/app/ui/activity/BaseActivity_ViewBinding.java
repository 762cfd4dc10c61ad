/*
 * Connects a BaseActivity to its views. The constructor looks up each view by id under source,
 * stores it in the activity's fields, and hooks the left and right icons to onLeftButtonClick and
 * onRightButtonClick. findRequiredView fails when an id is missing, so every screen's tree must
 * contain all six. unbind reverses all of it and can run only once.
 */
package com.talvitra.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitra.app.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners from the same views.
   */
  private View viewActionLeft;

  private View viewActionRight;

  @UiThread
  public BaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.errorLayout = Utils.findRequiredView(source, R.id.errorLayout, "field 'errorLayout'");
    target.actionBarLayout = Utils.findRequiredView(source, R.id.actionBarLayout, "field 'actionBarLayout'");
    target.actionCenterIV = Utils.findRequiredViewAsType(source, R.id.actionCenterIV, "field 'actionCenterIV'", ImageView.class);
    target.actionTitleTV = Utils.findRequiredViewAsType(source, R.id.actionTitleTV, "field 'actionTitleTV'", TextView.class);
    // One lookup serves both the field and the click listener, which is why the failure message
    // names both.
    view = Utils.findRequiredView(source, R.id.actionLeftIV, "field 'actionLeftIV' and method 'onLeftButtonClick'");
    target.actionLeftIV = Utils.castView(view, R.id.actionLeftIV, "field 'actionLeftIV'", ImageView.class);
    viewActionLeft = view;
    // The debouncing listener ignores a click that comes too soon after another, so a double tap
    // calls the hook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLeftButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionRightIV, "field 'actionRightIV' and method 'onRightButtonClick'");
    target.actionRightIV = Utils.castView(view, R.id.actionRightIV, "field 'actionRightIV'", ImageView.class);
    viewActionRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRightButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.actionBarLayout = null;
    target.actionCenterIV = null;
    target.actionTitleTV = null;
    target.actionLeftIV = null;
    target.actionRightIV = null;

    // Removing the listeners drops their captured reference to the activity.
    viewActionLeft.setOnClickListener(null);
    viewActionLeft = null;
    viewActionRight.setOnClickListener(null);
    viewActionRight = null;
  }
}
