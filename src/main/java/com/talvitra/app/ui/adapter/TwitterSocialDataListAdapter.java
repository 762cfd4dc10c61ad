/*
 * Feeds a ListView with one row per list in a TwitterReport; each row shows a title, up to four
 * profile pictures and a view-all button. getCount and getItem read the report's lists directly,
 * and getView pairs each position with the title at the same index of a string-array resource.
 * Pictures are loaded through Picasso from the Twitter profile-image address of each entry's
 * username, and they are blurred unless the user is premium. setPremiumUser redraws the rows, and
 * the view-all button passes the row's title and list to the registered listener.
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
import com.talvitra.app.vo.TwitterData;
import com.talvitra.app.vo.TwitterReport;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class TwitterSocialDataListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    TwitterReport twitterReport;
    ViewAllClickListener mListener;
    /**
     * Titles from R.array.twitter_titles, indexed by row position; the array needs at least as
     * many entries as there are lists, or getTitleByPosition throws.
     */
    String titles[];

    /**
     * When false, each picture request gets a blur of radius 4 before it loads.
     */
    boolean premiumUser;


    public TwitterSocialDataListAdapter(Context mContext, TwitterReport twitterReport, boolean premiumUser) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.twitterReport = twitterReport;

        titles = mContext.getResources().getStringArray(R.array.twitter_titles);
        this.premiumUser=premiumUser;
    }

    public void setViewAllClickListener(ViewAllClickListener viewAllClickListener) {
        mListener = viewAllClickListener;
    }

    public void setPremiumUser(boolean premiumUser) {
        this.premiumUser = premiumUser;
        // Redraws the visible rows so their pictures are requested again with or without blur.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return twitterReport.getTwitterReportData().getLists().size();
    }

    @Override
    public Object getItem(int i) {
        return twitterReport.getTwitterReportData().getLists().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Rows are recycled: a row is inflated and its holder stored in the tag only when no view
        // is passed in, and later binds reuse that holder. Because of this, every slot's text and
        // visibility must be set again below.
        if (view == null) {
            view = mInflater.inflate(R.layout.row_social_data, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.titleTV.setText(getTitleByPosition(i));

        // Each item is itself a list of TwitterData. A null entry is treated as an empty list, so
        // every get below throws and all four pictures are hidden.
        List<TwitterData> tempReportData = (List<TwitterData>) getItem(i);

        if (tempReportData == null) {
            tempReportData = new ArrayList<>();
        }
        // Only lists of five or more take this path: all four slots are filled and the full count
        // is shown, so a list of 7 shows "+7".
        if (tempReportData.size() > 4) {


                TwitterData firstReportData = tempReportData.get(0);
                TwitterData secondReportData = tempReportData.get(1);
                TwitterData thirdReportData = tempReportData.get(2);
                TwitterData fourthReportData = tempReportData.get(3);

                RequestCreator firstImageRequestCreator = Picasso.with(mContext).load(String.format("https://twitter.com/%s/profile_image?size=normal", firstReportData.getUsername()));
                RequestCreator secondImageRequestCreator = Picasso.with(mContext).load(String.format("https://twitter.com/%s/profile_image?size=normal", secondReportData.getUsername()));
                RequestCreator thirdImageRequestCreator = Picasso.with(mContext).load(String.format("https://twitter.com/%s/profile_image?size=normal", thirdReportData.getUsername()));
                RequestCreator fourthImageRequestCreator = Picasso.with(mContext).load(String.format("https://twitter.com/%s/profile_image?size=normal", fourthReportData.getUsername()));

                // The blur is added to the request before into() starts the load.
                if (!premiumUser) {
                    firstImageRequestCreator.transform(new BlurTransformation(mContext,4));
                    secondImageRequestCreator.transform(new BlurTransformation(mContext,4));
                    thirdImageRequestCreator.transform(new BlurTransformation(mContext,4));
                    fourthImageRequestCreator.transform(new BlurTransformation(mContext,4));
                }

                firstImageRequestCreator.into(viewHolder.firstImageIV);
                secondImageRequestCreator.into(viewHolder.secondImageIV);
                thirdImageRequestCreator.into(viewHolder.thirdImageIV);
                fourthImageRequestCreator.into(viewHolder.fourthImageIV);
                // Set visible again because a recycled row may still have slots hidden by the
                // shorter-list path.
                viewHolder.firstImageIV.setVisibility(View.VISIBLE);
                viewHolder.secondImageIV.setVisibility(View.VISIBLE);
                viewHolder.thirdImageIV.setVisibility(View.VISIBLE);
                viewHolder.fourthImageIV.setVisibility(View.VISIBLE);

                viewHolder.moreTV.setText("+" + tempReportData.size());

        } else {
            // Lists of four or fewer show no count. The text is cleared so a recycled row does not
            // keep a count from a longer list.
            viewHolder.moreTV.setText("");
            // Each slot has its own try, so a short list hides only its missing slots. With two
            // entries, get(2) and get(3) throw, so slots three and four become INVISIBLE but keep
            // their space, while slots one and two load. Any other failure while building or
            // starting a load also hides just that slot and is logged.
            try {

                    TwitterData firstReportData = tempReportData.get(0);
                    RequestCreator firstImageRequestCreator = Picasso.with(mContext).load(String.format("https://twitter.com/%s/profile_image?size=normal", firstReportData.getUsername()));

                    if (!premiumUser) {
                        firstImageRequestCreator.transform(new BlurTransformation(mContext,4));
                    }

                    firstImageRequestCreator.into(viewHolder.firstImageIV);
                    viewHolder.firstImageIV.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.firstImageIV.setVisibility(View.INVISIBLE);
            }
            try {

                    TwitterData secondReportData = tempReportData.get(1);
                    RequestCreator secondImageRequestCreator = Picasso.with(mContext).load(String.format("https://twitter.com/%s/profile_image?size=normal", secondReportData.getUsername()));

                    if (!premiumUser) {
                        secondImageRequestCreator.transform(new BlurTransformation(mContext,4));
                    }

                    secondImageRequestCreator.into(viewHolder.secondImageIV);
                    viewHolder.secondImageIV.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.secondImageIV.setVisibility(View.INVISIBLE);
            }
            try {

                    TwitterData thirdReportData = tempReportData.get(2);
                    RequestCreator thirdImageRequestCreator = Picasso.with(mContext).load(String.format("https://twitter.com/%s/profile_image?size=normal", thirdReportData.getUsername()));

                    if (!premiumUser) {
                        thirdImageRequestCreator.transform(new BlurTransformation(mContext,4));
                    }

                    thirdImageRequestCreator.into(viewHolder.thirdImageIV);
                    viewHolder.thirdImageIV.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.thirdImageIV.setVisibility(View.INVISIBLE);
            }
            try {

                    TwitterData fourthReportData = tempReportData.get(3);
                    RequestCreator fourthImageRequestCreator = Picasso.with(mContext).load(String.format("https://twitter.com/%s/profile_image?size=normal", fourthReportData.getUsername()));

                    if (!premiumUser) {
                        fourthImageRequestCreator.transform(new BlurTransformation(mContext,4));
                    }

                    fourthImageRequestCreator.into(viewHolder.fourthImageIV);
                    viewHolder.fourthImageIV.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                MyLog.log(e);
                viewHolder.fourthImageIV.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener is set on every bind, so the captured position always matches the row now
        // shown. It passes the list as stored in the report rather than the empty list built
        // above, so a null entry reaches the listener as null.
        viewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewAllClicked(getTitleByPosition(i), twitterReport.getTwitterReportData().getLists().get(i));
                }
            }
        });

        return view;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when the position is past the end of the titles array.
     */
    public String getTitleByPosition(int position) {
        return titles[position];
    }


    /**
     * Holds the row's views, which ButterKnife.bind fills in the constructor; the inflated layout
     * must contain all seven ids.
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
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the title and list of the row whose view-all button was tapped.
     */
    public interface ViewAllClickListener {
        void onViewAllClicked(String title, List<TwitterData> reportData);
    }
}
