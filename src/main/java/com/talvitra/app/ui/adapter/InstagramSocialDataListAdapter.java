/*
 * Backs a list whose rows each show one category of Instagram accounts from an InstagramReport: a
 * title from the instagram_titles array, up to four profile pictures, a count and a view-all
 * button. getView reads the category list at the row's position and hands each entry's profile
 * picture URL to Picasso. It blurs the pictures unless premiumUser is set. setPremiumUser
 * re-renders the rows when that flag changes. The ViewAllClickListener, if one is set, receives
 * the row's title and its full list. Titles and category lists correspond by index.
 */
package com.talvitra.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talvitra.app.R;
import com.talvitra.app.util.MyLog;
import com.talvitra.app.vo.InstagramData;
import com.talvitra.app.vo.InstagramReport;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class InstagramSocialDataListAdapter extends BaseAdapter {

    Context mContext;

    LayoutInflater mInflater;

    /**
     * Optional. It is checked only at click time, so it can be attached after the rows are drawn.
     */
    ViewAllClickListener mListener;

    InstagramReport instagramReport;

    /**
     * Consulted on every getView. Update it through setPremiumUser so that the rows on screen
     * refresh.
     */
    boolean premiumUser;

    /**
     * Looked up by row position, so it must hold at least getCount() titles, or getTitleByPosition
     * throws ArrayIndexOutOfBoundsException.
     */
    String[] titles;

    public InstagramSocialDataListAdapter(Context context, InstagramReport instagramReport, boolean premiumUser) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.instagramReport = instagramReport;
        titles = mContext.getResources().getStringArray(R.array.instagram_titles);
        this.premiumUser = premiumUser;
    }

    public void setPremiumUser(boolean premiumUser) {
        this.premiumUser = premiumUser;
        // Triggers getView for the visible rows, rebuilding each picture request with or without
        // the blur.
        notifyDataSetChanged();
    }

    public void setViewAllClickListener(ViewAllClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // Each row is one category list from the report's data, not one account.
        return instagramReport.getInstagramReportData().getLists().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a List of InstagramData, which getView casts back.
        return instagramReport.getInstagramReportData().getLists().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so it identifies a row only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder viewHolder;
        // No recycled view is supplied, so a row is inflated and its holder is stored in the tag.
        // Recycled rows then reuse that holder and only rebind data.
        if (v == null) {
            v = mInflater.inflate(R.layout.row_social_data, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.titleTV.setText(getTitleByPosition(position));
        List<InstagramData> tempReportData = (List<InstagramData>) getItem(position);
        // Lists of more than four entries fill all four slots and show the total size. For
        // example, 9 accounts show the first four pictures and "+9". Lists of up to four are
        // handled slot by slot below.
        if (tempReportData.size() > 4) {
            InstagramData firstReportData = tempReportData.get(0);
            InstagramData secondReportData = tempReportData.get(1);
            InstagramData thirdReportData = tempReportData.get(2);
            InstagramData fourthReportData = tempReportData.get(3);

            RequestCreator firstImageRequestCreator = Picasso.with(mContext).load(firstReportData.getProfilePicUrl());
            RequestCreator secondImageRequestCreator = Picasso.with(mContext).load(secondReportData.getProfilePicUrl());
            RequestCreator thirdImageRequestCreator = Picasso.with(mContext).load(thirdReportData.getProfilePicUrl());
            RequestCreator fourthImageRequestCreator = Picasso.with(mContext).load(fourthReportData.getProfilePicUrl());

            // Non-premium users only get blurred profile pictures
            if (!premiumUser) {
                // Every request gets a separate BlurTransformation with a blur radius of 4, added
                // before into begins the load.
                firstImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                secondImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                thirdImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                fourthImageRequestCreator.transform(new BlurTransformation(mContext, 4));
            }

            firstImageRequestCreator.into(viewHolder.firstImageIV);
            secondImageRequestCreator.into(viewHolder.secondImageIV);
            thirdImageRequestCreator.into(viewHolder.thirdImageIV);
            fourthImageRequestCreator.into(viewHolder.fourthImageIV);
            // Slots hidden while this row showed a shorter list are restored here.
            viewHolder.firstImageIV.setVisibility(View.VISIBLE);
            viewHolder.secondImageIV.setVisibility(View.VISIBLE);
            viewHolder.thirdImageIV.setVisibility(View.VISIBLE);
            viewHolder.fourthImageIV.setVisibility(View.VISIBLE);
            viewHolder.moreTV.setText("+" + tempReportData.size());

        } else {
            // Clears any count left from a longer list that this recycled row showed before.
            viewHolder.moreTV.setText("");
            // Each slot is filled independently. get throws IndexOutOfBoundsException past the
            // list's end, and the catch makes that slot INVISIBLE, so it keeps its space in the
            // layout. With 3 entries, three pictures show and the fourth slot is blank but still
            // takes its place. An empty list blanks all four.
            try {
                InstagramData firstReportData = tempReportData.get(0);
                RequestCreator firstImageRequestCreator = Picasso.with(mContext).load(firstReportData.getProfilePicUrl());
                if (!premiumUser) {
                    firstImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                }
                firstImageRequestCreator.into(viewHolder.firstImageIV);
                viewHolder.firstImageIV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.firstImageIV.setVisibility(View.INVISIBLE);
            }

            try {
                InstagramData secondReportData = tempReportData.get(1);
                RequestCreator secondImageRequestCreator = Picasso.with(mContext).load(secondReportData.getProfilePicUrl());
                if (!premiumUser) {
                    secondImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                }
                secondImageRequestCreator.into(viewHolder.secondImageIV);
                viewHolder.secondImageIV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.secondImageIV.setVisibility(View.INVISIBLE);
            }

            try {
                InstagramData thirdReportData = tempReportData.get(2);
                RequestCreator thirdImageRequestCreator = Picasso.with(mContext).load(thirdReportData.getProfilePicUrl());
                if (!premiumUser) {
                    thirdImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                }
                thirdImageRequestCreator.into(viewHolder.thirdImageIV);
                viewHolder.thirdImageIV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.thirdImageIV.setVisibility(View.INVISIBLE);
            }

            try {
                InstagramData fourthReportData = tempReportData.get(3);
                RequestCreator fourthImageRequestCreator = Picasso.with(mContext).load(fourthReportData.getProfilePicUrl());
                if (!premiumUser) {
                    fourthImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                }
                fourthImageRequestCreator.into(viewHolder.fourthImageIV);
                viewHolder.fourthImageIV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.fourthImageIV.setVisibility(View.INVISIBLE);
            }

        }

        // Reattached on every call because the listener captures position, which changes when a
        // row is recycled. The list is fetched from the report again when the button is clicked.
        viewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, the click is ignored.
                if (mListener != null) {
                    mListener.onViewAllClicked(getTitleByPosition(position), instagramReport.getInstagramReportData().getLists().get(position));
                }
            }
        });

        return v;
    }

    /**
     * Caches the row's views for reuse. The fields stay package-private so that the binding class
     * can assign them.
     */
    static class ViewHolder {
        @BindView(R.id.titleTV)
        TextView titleTV;
        @BindView(R.id.firstImageIV)
        RoundedImageView firstImageIV;
        @BindView(R.id.secondImageIV)
        RoundedImageView secondImageIV;
        @BindView(R.id.thirdImageIV)
        RoundedImageView thirdImageIV;
        @BindView(R.id.fourthImageIV)
        RoundedImageView fourthImageIV;
        @BindView(R.id.moreTV)
        TextView moreTV;
        @BindView(R.id.viewAllButton)
        Button viewAllButton;

        public ViewHolder(View view) {
            // Binds the annotated fields through the matching _ViewBinding class, which fails if
            // the row lacks any of the ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Used by both getView and the click handler, so the displayed title and the callback title
     * match.
     */
    public String getTitleByPosition(int position) {
        return titles[position];
    }

    /**
     * Receives a row's title and the whole account list behind it, not only the four entries
     * shown.
     */
    public static interface ViewAllClickListener {
        void onViewAllClicked(String title, List<InstagramData> items);
    }

}
