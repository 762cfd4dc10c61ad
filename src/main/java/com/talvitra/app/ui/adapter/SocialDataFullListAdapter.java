/*
 * Turns a list of report entries into list rows, each showing a picture loaded by Picasso and a
 * name; subclasses only say how to get the picture URL and the name from their item type. getView
 * inflates the row layout only when the list has no view to recycle, binds its views into a
 * ViewHolder kept as the view's tag, and reuses that holder on later calls. The list is held by
 * reference, so the count and the items always come from it as it is at call time.
 */
package com.talvitra.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.talvitra.app.R;

import java.util.List;

/**
 * One row per entry of a whole report list: the picture, loaded as the report rows load it, and
 * the name.
 */
public abstract class SocialDataFullListAdapter<T> extends BaseAdapter {

    Context mContext;

    LayoutInflater mInflater;

    List<T> dataList;

    public SocialDataFullListAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    /**
     * Called on every bind, so it should be cheap; the result goes straight to Picasso.
     */
    protected abstract String getPictureUrl(T item);

    protected abstract String getName(T item);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids say nothing stable about an entry if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means there is nothing to recycle: inflate and attach a holder; otherwise
        // the tag set here on an earlier call already holds the bound views.
        if (v == null) {
            v = mInflater.inflate(R.layout.row_social_data_full, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        T item = dataList.get(position);
        // Picture and name are set on every call, reused rows included, so a recycled row never
        // keeps the previous entry's values.
        Picasso.with(mContext).load(getPictureUrl(item)).into(viewHolder.profileIV);
        viewHolder.nameTV.setText(getName(item));

        return v;
    }

    static class ViewHolder {
        @BindView(R.id.profileIV)
        RoundedImageView profileIV;
        @BindView(R.id.nameTV)
        TextView nameTV;

        public ViewHolder(View view) {
            // ButterKnife fills both annotated fields from the row's views by their ids.
            ButterKnife.bind(this, view);
        }
    }
}
