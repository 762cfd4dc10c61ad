/*
 * Adds the screen's list and title views to the base binding. Its unbind keeps a local copy of
 * target first, because the base unbind nulls the field, and then clears the two extra fields.
 */
package com.talvitra.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talvitra.app.R;

public class FacebookDataListActivity_ViewBinding<T extends FacebookDataListActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public FacebookDataListActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.dataLV = Utils.findRequiredViewAsType(source, R.id.dataLV, "field 'dataLV'", ListView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.dataLV = null;
        target.titleTV = null;
    }
}
