/*
 * Sets a list row holder's profileIV and nameTV from the row view by id and clears them on unbind;
 * there are no click listeners to remove. findRequiredViewAsType fails if either id is missing or
 * has another type, so every row layout needs both. A second unbind throws because target is null
 * by then.
 */
package com.talvitra.app.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talvitra.app.R;

public class SocialDataFullListAdapter$ViewHolder_ViewBinding<T extends SocialDataFullListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SocialDataFullListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.profileIV = Utils.findRequiredViewAsType(source, R.id.profileIV, "field 'profileIV'", RoundedImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileIV = null;
    target.nameTV = null;

    this.target = null;
  }
}
