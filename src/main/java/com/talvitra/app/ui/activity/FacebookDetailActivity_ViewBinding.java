/*
 * Binds FacebookDetailActivity's three own views from the inflated layout and clears them on
 * unbind, while the base binding handles the parent class's views.
 */
package com.talvitra.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talvitra.app.R;

public class FacebookDetailActivity_ViewBinding<T extends FacebookDetailActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public FacebookDetailActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup fails with an error naming the field if its view is missing or of another
        // type.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
        target.socialDataLV = Utils.findRequiredViewAsType(source, R.id.socialDataLV, "field 'socialDataLV'", ListView.class);
        target.lastUpdateDateTV = Utils.findRequiredViewAsType(source, R.id.lastUpdateDateTV, "field 'lastUpdateDateTV'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() so its fields can still be cleared afterwards.
        T target = this.target;

        super.unbind();

        target.contentLayout = null;
        target.socialDataLV = null;
        target.lastUpdateDateTV = null;
    }
}
