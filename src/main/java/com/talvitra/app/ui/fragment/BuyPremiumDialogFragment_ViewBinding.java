/*
 * Connects the dialog's cancel, daily and weekly views to the fragment's matching click methods,
 * and can disconnect them again. The constructor finds each view by id, failing if one is missing,
 * and keeps a reference to each view so unbind can remove its listener. unbind then clears the
 * references and the target, and a second call throws.
 */
package com.talvitra.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitra.app.R;

public class BuyPremiumDialogFragment_ViewBinding<T extends BuyPremiumDialogFragment>
  implements Unbinder
{
  private View viewDaily;
  private View viewWeekly;
  private View viewCancel;
  protected T target;

  @UiThread
  public BuyPremiumDialogFragment_ViewBinding(final T target, View source)
  {
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.cancelTV, "method 'onCancelTVClick'");
    viewCancel = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the next frame, so one
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {


        target.onCancelTVClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dailyButton, "method 'onDailyButtonClick'");
    viewDaily = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {


        target.onDailyButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weeklyButton, "method 'onWeeklyButtonClick'");
    viewWeekly = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {


        target.onWeeklyButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    if (this.target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // unbound fragment.
    this.viewCancel.setOnClickListener(null);
    this.viewCancel = null;
    this.viewDaily.setOnClickListener(null);
    this.viewDaily = null;
    this.viewWeekly.setOnClickListener(null);
    this.viewWeekly = null;
    this.target = null;
  }
}
