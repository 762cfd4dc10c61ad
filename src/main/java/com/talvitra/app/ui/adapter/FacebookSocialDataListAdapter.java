/*
 * Backs a list whose rows each show one category of Facebook contacts from a FacebookReport: a
 * title from the facebook_titles array, up to four profile pictures, a count and a view-all
 * button. getView takes the category list at the row's position and loads each picture with
 * Picasso from the Graph API picture endpoint for the entry's id. It blurs the pictures unless
 * premiumUser is set. setPremiumUser redraws the rows so the blur follows the flag. A registered
 * ViewAllClickListener receives the row's title and its full list. Titles and report lists are
 * paired by index.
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
import com.talvitra.app.vo.FacebookData;
import com.talvitra.app.vo.FacebookReport;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class FacebookSocialDataListAdapter extends BaseAdapter {

    Context mContext;

    LayoutInflater mInflater;

    /**
     * May stay null or be set after rows exist, because it is read only when a button is clicked.
     */
    ViewAllClickListener mListener;

    FacebookReport facebookReport;

    /**
     * getView reads this on every call. Change it through setPremiumUser so that visible rows are
     * redrawn.
     */
    boolean premiumUser;

    /**
     * Indexed by row position, so it needs at least getCount() entries. A shorter array makes
     * getTitleByPosition throw ArrayIndexOutOfBoundsException.
     */
    String[] titles;

    public void setViewAllClickListener(ViewAllClickListener listener) {
        this.mListener = listener;
    }

    public FacebookSocialDataListAdapter(Context context, FacebookReport facebookReport, boolean premiumUser) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.facebookReport = facebookReport;
        this.titles = mContext.getResources().getStringArray(R.array.facebook_titles);
        this.premiumUser = premiumUser;
    }

    public void setPremiumUser(boolean premiumUser) {
        this.premiumUser = premiumUser;
        // notifyDataSetChanged makes the list call getView again, which rebuilds every Picasso
        // request with or without the blur.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per category list in the report, not one row per contact.
        return facebookReport.getLists().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a List of FacebookData, which getView casts back.
        return facebookReport.getLists().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row only while the report keeps its
        // lists in the same order.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null view means nothing is being recycled. The holder is then built once per inflated
        // row and kept in the row's tag, so later calls only rebind data.
        if (v == null) {
            v = mInflater.inflate(R.layout.row_social_data, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.titleTV.setText(getTitleByPosition(position));
        List<FacebookData> tempReportData = (List<FacebookData>) getItem(position);
        // Lists of more than four entries fill all four slots and show the total count. For
        // example, 7 entries show the first four pictures and "+7". Lists of four or fewer go to
        // the per-slot branch below.
        if (tempReportData.size() > 4) {
            FacebookData firstReportData = tempReportData.get(0);
            FacebookData secondReportData = tempReportData.get(1);
            FacebookData thirdReportData = tempReportData.get(2);
            FacebookData fourthReportData = tempReportData.get(3);


            RequestCreator firstImageRequestCreator = Picasso.with(mContext).load(String.format("https://graph.facebook.com/%s/picture", firstReportData.getId()));
            RequestCreator secondImageRequestCreator = Picasso.with(mContext).load(String.format("https://graph.facebook.com/%s/picture", secondReportData.getId()));
            RequestCreator thirdImageRequestCreator = Picasso.with(mContext).load(String.format("https://graph.facebook.com/%s/picture", thirdReportData.getId()));
            RequestCreator fourthImageRequestCreator = Picasso.with(mContext).load(String.format("https://graph.facebook.com/%s/picture", fourthReportData.getId()));

            // Non-premium users only get blurred profile pictures
            if (!premiumUser) {
                // Each request gets its own BlurTransformation with a blur radius of 4. It must be
                // added before into starts the load to take effect.
                firstImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                secondImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                thirdImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                fourthImageRequestCreator.transform(new BlurTransformation(mContext, 4));
            }
            firstImageRequestCreator.into(viewHolder.firstImageIV);
            secondImageRequestCreator.into(viewHolder.secondImageIV);
            thirdImageRequestCreator.into(viewHolder.thirdImageIV);
            fourthImageRequestCreator.into(viewHolder.fourthImageIV);
            // A recycled row may have had slots hidden by the other branch, so every slot is made
            // visible again here.
            viewHolder.firstImageIV.setVisibility(View.VISIBLE);
            viewHolder.secondImageIV.setVisibility(View.VISIBLE);
            viewHolder.thirdImageIV.setVisibility(View.VISIBLE);
            viewHolder.fourthImageIV.setVisibility(View.VISIBLE);
            viewHolder.moreTV.setText("+" + tempReportData.size());

        } else {
            // Cleared because a recycled row may still show the count from a longer list.
            viewHolder.moreTV.setText("");
            // Each slot is tried on its own. get throws IndexOutOfBoundsException when the list is
            // shorter than the slot number, and the catch hides that slot with GONE. With 2
            // entries, slots one and two show and slots three and four leave the layout. An empty
            // list hides all four, and exactly four entries show all four with no count.
            try {
                FacebookData firstReportData = tempReportData.get(0);
                RequestCreator firstImageRequestCreator = Picasso.with(mContext).load(String.format("https://graph.facebook.com/%s/picture", firstReportData.getId()));

                if (!premiumUser) {
                    firstImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                }
                firstImageRequestCreator.into(viewHolder.firstImageIV);
                viewHolder.firstImageIV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.firstImageIV.setVisibility(View.GONE);
            }


            try {
                FacebookData secondReportData = tempReportData.get(1);
                RequestCreator secondImageRequestCreator = Picasso.with(mContext).load(String.format("https://graph.facebook.com/%s/picture", secondReportData.getId()));
                if (!premiumUser) {
                    secondImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                }
                secondImageRequestCreator.into(viewHolder.secondImageIV);
                viewHolder.secondImageIV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.secondImageIV.setVisibility(View.GONE);
            }

            try {
                FacebookData thirdReportData = tempReportData.get(2);
                RequestCreator thirdImageRequestCreator = Picasso.with(mContext).load(String.format("https://graph.facebook.com/%s/picture", thirdReportData.getId()));
                if (!premiumUser) {
                    thirdImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                }
                thirdImageRequestCreator.into(viewHolder.thirdImageIV);
                viewHolder.thirdImageIV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.thirdImageIV.setVisibility(View.GONE);
            }

            try {
                FacebookData fourthReportData = tempReportData.get(3);
                RequestCreator fourthImageRequestCreator = Picasso.with(mContext).load(String.format("https://graph.facebook.com/%s/picture", fourthReportData.getId()));
                if (!premiumUser) {
                    fourthImageRequestCreator.transform(new BlurTransformation(mContext, 4));
                }
                fourthImageRequestCreator.into(viewHolder.fourthImageIV);
                viewHolder.fourthImageIV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.fourthImageIV.setVisibility(View.GONE);
            }

        }

        // Set on every call because the listener captures position and recycled rows change
        // position. The list is read from the report again at click time.
        viewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made with no listener registered do nothing.
                if (mListener != null) {
                    mListener.onViewAllClicked(getTitleByPosition(position), facebookReport.getLists().get(position));
                }
            }
        });

        return v;
    }

    /**
     * Keeps a row's views so that recycled rows skip the lookups. The fields are package-private
     * because the binding class assigns them directly.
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
            // Fills the annotated fields through the matching _ViewBinding class, which throws if
            // any id is absent from the row.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * getView and the click handler both use this, so a row and its view-all callback share one
     * title.
     */
    public String getTitleByPosition(int position) {

        return titles[position];
    }

    /**
     * Receives a row's title and its complete entry list, not only the four entries shown.
     */
    public static interface ViewAllClickListener {
        void onViewAllClicked(String title, List<FacebookData> items);

    }


}
