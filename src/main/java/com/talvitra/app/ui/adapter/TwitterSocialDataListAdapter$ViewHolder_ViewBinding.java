/*
 * Fills the seven view fields of a list-row holder from an inflated row, and can clear them again
 * later. The constructor looks up each view by id in the source view and casts it to the field's
 * type. It fails at once if a required view is missing or has another type, so the row layout must
 * contain all seven ids. unbind sets every field and the target to null, and a second call throws.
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

public class TwitterSocialDataListAdapter$ViewHolder_ViewBinding<T extends TwitterSocialDataListAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;

  @UiThread
  public TwitterSocialDataListAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.firstImageIV = Utils.findRequiredViewAsType(source, R.id.firstImageIV, "field 'firstImageIV'", RoundedImageView.class);
    target.secondImageIV = Utils.findRequiredViewAsType(source, R.id.secondImageIV, "field 'secondImageIV'", RoundedImageView.class);
    target.thirdImageIV = Utils.findRequiredViewAsType(source, R.id.thirdImageIV, "field 'thirdImageIV'", RoundedImageView.class);
    target.fourthImageIV = Utils.findRequiredViewAsType(source, R.id.fourthImageIV, "field 'fourthImageIV'", RoundedImageView.class);
    target.moreTV = Utils.findRequiredViewAsType(source, R.id.moreTV, "field 'moreTV'", TextView.class);
    target.viewAllButton = Utils.findRequiredViewAsType(source, R.id.viewAllButton, "field 'viewAllButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The target is read into a local first, so the null check and the field resets use the same
    // reference; once this.target is null, the object cannot be unbound again.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.titleTV = null;
    target.firstImageIV = null;
    target.secondImageIV = null;
    target.thirdImageIV = null;
    target.fourthImageIV = null;
    target.moreTV = null;
    target.viewAllButton = null;
    this.target = null;
  }
}
