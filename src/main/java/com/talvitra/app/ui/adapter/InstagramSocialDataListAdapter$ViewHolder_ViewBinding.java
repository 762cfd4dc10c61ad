/*
 * Connects the views of a social-data row to the fields of an
 * InstagramSocialDataListAdapter.ViewHolder, and later releases them. The constructor fills the
 * seven fields from the row root at bind time. unbind nulls the same fields and the stored target,
 * and it may succeed only once per instance.
 */
package com.talvitra.app.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talvitra.app.R;

/**
 * ButterKnife.bind locates this class from the holder's binary name with _ViewBinding appended, so
 * the two names must stay in step.
 */
public class InstagramSocialDataListAdapter$ViewHolder_ViewBinding<T extends InstagramSocialDataListAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being bound. Once unbind sets it to null, the binding counts as released.
   */
  protected T target;

  @UiThread
  public InstagramSocialDataListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each call looks up the id under source and casts the view to the stated class. An absent
    // view or a mismatched type throws an error naming the quoted field, so the row layout must
    // provide all seven.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.firstImageIV = Utils.findRequiredViewAsType(source, R.id.firstImageIV, "field 'firstImageIV'", RoundedImageView.class);
    target.secondImageIV = Utils.findRequiredViewAsType(source, R.id.secondImageIV, "field 'secondImageIV'", RoundedImageView.class);
    target.thirdImageIV = Utils.findRequiredViewAsType(source, R.id.thirdImageIV, "field 'thirdImageIV'", RoundedImageView.class);
    target.fourthImageIV = Utils.findRequiredViewAsType(source, R.id.fourthImageIV, "field 'fourthImageIV'", RoundedImageView.class);
    target.moreTV = Utils.findRequiredViewAsType(source, R.id.moreTV, "field 'moreTV'", TextView.class);
    target.viewAllButton = Utils.findRequiredViewAsType(source, R.id.viewAllButton, "field 'viewAllButton'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Repeating unbind reaches this check with a null target and throws, so each binding is
    // released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.firstImageIV = null;
    target.secondImageIV = null;
    target.thirdImageIV = null;
    target.fourthImageIV = null;
    target.moreTV = null;
    target.viewAllButton = null;

    // Dropping the reference arms the check above against a repeated call.
    this.target = null;
  }
}
