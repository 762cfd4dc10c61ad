/*
 * Shows a report of who liked and commented on the signed-in user's Facebook posts, and puts the
 * full lists behind an in-app subscription. Loading fetches the user's posts from the Graph API
 * and tallies one entry per person into likesData and commentsData. It then merges both into
 * viewersData and hands all three to a FacebookSocialDataListAdapter through fillViews. Billing
 * runs alongside: setup leads to an inventory query that writes StaticVariables.premiumUser and
 * pushes it into any existing adapter. A finished purchase is reported to the app server,
 * consumed, and followed by a fresh inventory query.
 */
package com.talvitra.app.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talvitra.app.R;
import com.talvitra.app.http.BaseResponse;
import com.talvitra.app.http.BaseResponseHandler;
import com.talvitra.app.http.HttpClient;
import com.talvitra.app.http.JsonObjectResponseHandler;
import com.talvitra.app.iab.IabHelper;
import com.talvitra.app.iab.IabResult;
import com.talvitra.app.iab.IabUtil;
import com.talvitra.app.iab.Inventory;
import com.talvitra.app.iab.Purchase;
import com.talvitra.app.ui.adapter.FacebookSocialDataListAdapter;
import com.talvitra.app.ui.fragment.BuyPremiumDialogFragment;
import com.talvitra.app.util.DialogUtil;
import com.talvitra.app.util.MyLog;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.app.vo.FacebookData;
import com.talvitra.app.vo.FacebookReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's view-all listener and as the callback for the premium dialog's purchase
 * buttons.
 */
public class FacebookDetailActivity extends BaseActivity implements FacebookSocialDataListAdapter.ViewAllClickListener, BuyPremiumDialogFragment.BuyPremiumCallback {

    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;

    @BindView(R.id.socialDataLV)
    ListView socialDataLV;

    @BindView(R.id.lastUpdateDateTV)
    TextView lastUpdateDateTV;

    /**
     * Created in afterInjection and set to null in onDestroy, so the null checks elsewhere turn
     * purchase launches and result handling into no-ops after destruction.
     */
    private IabHelper mIabHelper;
    /**
     * Shared by both purchase flows; their results come back through onActivityResult.
     */
    private static final int PURCHASE_REQUEST_CODE = 1001;

    /**
     * Built while the activity is constructed, so it posts to that thread's looper; it is used
     * only to delay subscription retries.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreateFinished() {
        setContentView(R.layout.activity_facebook_detail);
    }

    @Override
    protected void afterInjection() {
        // Billing starts once views are bound, and its inventory result may land before or after
        // the report loads; fillViews and updateAdapterForPremium between them cover both orders.
        manageInAppBilling();
    }

    private void manageInAppBilling() {
        mIabHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mIabHelper.enableDebugLogging(true);
        // Setup is asynchronous, and the inventory query is issued from its callback whatever the
        // setup result.
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                mIabHelper.queryInventoryAsync(true, IabUtil.getSkuList(), mGotInventoryListener);
            }
        });
    }

    /**
     * Decides premium status from owned purchases, and a failed query changes nothing, so
     * StaticVariables.premiumUser keeps its earlier value. An owned SKU counts only if its order
     * id begins with "GPA.". The weekly check runs last, so when both are owned it decides: daily
     * "GPA.x" followed by weekly "y" ends as false.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            boolean premiumUser = false;
            if (!result.isFailure()) {
                if (inventory.hasPurchase("com.talvitra.app.daily")) {
                    Purchase weeklyPurchase = inventory.getPurchase("com.talvitra.app.daily");
                    if (weeklyPurchase.getOrderId().startsWith("GPA.")) {
                        premiumUser = true;
                    } else {
                        premiumUser = false;
                    }
                }
                if (inventory.hasPurchase("com.talvitra.app.weekly")) {
                    Purchase monthlyPurchase = inventory.getPurchase("com.talvitra.app.weekly");
                    if (monthlyPurchase.getOrderId().startsWith("GPA.")) {
                        premiumUser = true;
                    } else {
                        premiumUser = false;
                    }
                }

                // Static flag shared with fillViews and onViewAllClicked.
                StaticVariables.premiumUser = premiumUser;
                updateAdapterForPremium();
            }
        }
    };

    /**
     * On a successful purchase, packs its signature, SKU, token, item type and raw JSON into a
     * payload for the server. A JSONException is only logged, so whatever fields were set before
     * it are still sent. Consumption is requested right after the upload starts, not after it
     * succeeds.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (!result.isFailure()) {
                JSONObject payloadObject = new JSONObject();
                try {
                    payloadObject.put("signature", purchase.getSignature());
                    payloadObject.put("productId", purchase.getSku());
                    payloadObject.put("transactionId", purchase.getToken());
                    payloadObject.put("type", purchase.getItemType());
                    payloadObject.put("productType", purchase.getItemType());
                    payloadObject.put("receipt", purchase.getOriginalJson());
                } catch (JSONException e) {
                    MyLog.log(e);
                }
                sendSubscribeInfoToServer(payloadObject.toString());

                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    /**
     * Whatever the consume result, inventory is queried again, so the premium flag and the adapter
     * are recomputed from what the store now reports.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            mIabHelper.queryInventoryAsync(true, IabUtil.getSkuList(), mGotInventoryListener);
        }
    };

    /**
     * Nests the purchase payload as a JSON string, not an object, under "data", next to the stored
     * user id and access token. Success only logs, and each retry reuses the same payload string.
     */
    private void sendSubscribeInfoToServer(final String payload) {
        JSONObject paramsObject = new JSONObject();
        String paramsString = "";
        try {
            paramsObject.put("user_id", getPreferencesHelper().getUserId());
            paramsObject.put("access_token", getPreferencesHelper().getAccessToken());
            paramsObject.put("data", payload);
            paramsString = paramsObject.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }
        HttpClient.get("app.user.subscribe", paramsString, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                MyLog.log("subscribe completed");
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);
                // retry after a short delay until the server accepts the subscription
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendSubscribeInfoToServer(payload);
                    }
                }, 500);

            }
        });
    }

    /**
     * Pushes the current flag into the adapter when there is one. If inventory arrives before the
     * report, there is no adapter yet, and fillViews reads the flag when it builds one.
     */
    private void updateAdapterForPremium() {
        if (socialDataLV.getAdapter() != null) {
            FacebookSocialDataListAdapter facebookSocialDataListAdapter = (FacebookSocialDataListAdapter) socialDataLV.getAdapter();
            facebookSocialDataListAdapter.setPremiumUser(StaticVariables.premiumUser);
        }
    }

    /**
     * The billing helper is offered every result first, and only those it does not handle reach
     * super. While the helper is null, none reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIabHelper != null && !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing and nulling the helper makes the later null checks skip purchase launches and
        // result handling.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }

    /**
     * Starts the daily purchase, whose result reaches mPurchaseFinishedListener through
     * onActivityResult; nothing happens once onDestroy has run.
     */
    @Override
    public void onDailyButtonClicked() {
        if (mIabHelper != null) {
            mIabHelper.launchPurchaseFlow(this,
                    "com.talvitra.app.daily",
                    PURCHASE_REQUEST_CODE,
                    mPurchaseFinishedListener,
                    "YOUR_DEVELOPER_PAYLOAD");
        }
    }

    /**
     * Same flow as onDailyButtonClicked, for the weekly SKU.
     */
    @Override
    public void onWeeklyButtonClicked() {
        if (mIabHelper != null) {
            mIabHelper.launchPurchaseFlow(this,
                    "com.talvitra.app.weekly",
                    PURCHASE_REQUEST_CODE,
                    mPurchaseFinishedListener,
                    "YOUR_DEVELOPER_PAYLOAD");
        }
    }

    @Override
    protected int actionLeftMenuDrawable() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected String getActionTitle() {
        return getString(R.string.facebook_analysis);
    }

    @Override
    protected int actionRightMenuDrawable() {
        return R.drawable.ic_exit;
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    /**
     * Asks for confirmation: confirming clears the stored Facebook login through the preferences
     * helper and closes the screen, while cancelling only dismisses the dialog.
     */
    @Override
    protected void onRightButtonClick() {
        DialogUtil.showYesNoSweetAlertDialog(this,
                getString(R.string.warning),
                getString(R.string.are_you_sure_to_want_exit),
                getString(R.string.exit),
                getString(R.string.cancel),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        getPreferencesHelper().logoutFacebook();
                        finish();
                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                },
                SweetAlertDialog.WARNING_TYPE);
    }

    @Override
    protected boolean isLoadDataEnabledWhenCreate() {
        return true;
    }

    /**
     * Per-person tallies: one FacebookData per user id, whose count is the number of likes (or
     * comments) that user left across the returned posts.
     */
    List<FacebookData> likesData = new ArrayList<>();
    List<FacebookData> commentsData = new ArrayList<>();
    /**
     * Likes and comments lists joined together, rebuilt on each successful load.
     */
    List<FacebookData> viewersData;

    /**
     * Hides both the error and content layouts, shows a progress dialog, then requests the user's
     * posts with their likes and comments. Content becomes visible again only through fillViews,
     * and the error layout only through onError.
     */
    @Override
    public void loadDataFromServer() {
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this,
                getString(R.string.report_preparing),
                R.color.action_bg);
        String url = String.format("https://graph.facebook.com/v2.0/me/posts?fields=likes,comments&access_token=%s",
                getPreferencesHelper().getFacebookAccessToken()
        );
        HttpClient.directGet(url, null, new JsonObjectResponseHandler() {
            @Override
            public void onSuccess(JSONObject responseObject) {
                try {
                    JSONArray dataArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);

                        // Posts without likes are skipped, because optJSONObject returns null for
                        // them.
                        JSONObject likesObject = dataObject.optJSONObject("likes");
                        if (likesObject != null) {
                            JSONArray likesDataArray = likesObject.optJSONArray("data");
                            // Each like adds one to its user's count: a linear search by id finds
                            // an existing entry, or else a new one starts at 1. For example, user
                            // 7 liking three posts yields one entry with count 3.
                            for (int k = 0; k < likesDataArray.length(); k++) {
                                JSONObject likesDataObject = likesDataArray.getJSONObject(k);
                                long id = likesDataObject.getLong("id");
                                String name = likesDataObject.getString("name");

                                boolean exists = false;
                                int foundedIndex = 0;
                                for (int j = 0; j < likesData.size(); j++) {
                                    FacebookData tempData = likesData.get(j);
                                    if (tempData.getId() == id) {
                                        exists = true;
                                        foundedIndex = j;
                                        break;
                                    }
                                }
                                if (exists) {
                                    FacebookData tempData = likesData.get(foundedIndex);
                                    tempData.setCount(tempData.getCount() + 1);
                                } else {
                                    FacebookData tempData = new FacebookData();
                                    tempData.setId(id);
                                    tempData.setName(name);
                                    tempData.setCount(1);

                                    likesData.add(tempData);
                                }
                            }
                        }

                        // Comments are tallied the same way, keyed by the commenter's "from"
                        // object, so two comments by user 7 on one post give count 2.
                        JSONObject commentsObject = dataObject.optJSONObject("comments");
                        if (commentsObject != null) {
                            JSONArray commentsDataArray = commentsObject.optJSONArray("data");
                            for (int k = 0; k < commentsDataArray.length(); k++) {
                                JSONObject commentsDataObject = commentsDataArray.getJSONObject(k);
                                JSONObject fromObject = commentsDataObject.getJSONObject("from");

                                long id = fromObject.getLong("id");
                                String name = fromObject.getString("name");

                                boolean exists = false;
                                int foundedIndex = 0;
                                for (int j = 0; j < commentsData.size(); j++) {
                                    FacebookData tempData = commentsData.get(j);
                                    if (tempData.getId() == id) {
                                        exists = true;
                                        foundedIndex = j;
                                        break;
                                    }
                                }
                                if (exists) {
                                    FacebookData tempData = commentsData.get(foundedIndex);
                                    tempData.setCount(tempData.getCount() + 1);
                                } else {
                                    FacebookData tempData = new FacebookData();
                                    tempData.setId(id);
                                    tempData.setName(name);
                                    tempData.setCount(1);

                                    commentsData.add(tempData);
                                }
                            }
                        }
                    }

                    // Ordering comes from FacebookData.dataComparator.
                    Collections.sort(likesData, FacebookData.dataComparator);
                    Collections.sort(commentsData, FacebookData.dataComparator);

                    // Double-brace initialisation builds an anonymous ArrayList subclass holding
                    // all likes entries, then all comments entries. A user who both liked and
                    // commented appears twice, once with each count.
                    viewersData = new ArrayList<FacebookData>() {{
                        addAll(likesData);
                        addAll(commentsData);
                    }};
                    Collections.sort(viewersData, FacebookData.dataComparator);

                    // Views are filled only after all three lists are complete and sorted.
                    fillViews();

                } catch (JSONException e) {
                    // A parse failure is routed to onError, which shows the error layout. Entries
                    // tallied before the failure stay in the lists.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the progress dialog when the request handler finishes, so it is not
                // left on screen.
                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        });
    }

    /**
     * Pattern is day.month.year hours:minutes in the default locale and time zone, used for the
     * last-update label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    /**
     * Stamps the current time and builds a fresh adapter over a FacebookReport of the three lists,
     * with the premium flag as it stands now. Later flag changes arrive through
     * updateAdapterForPremium, and the view-all listener is attached after the adapter is set.
     */
    private void fillViews() {
        contentLayout.setVisibility(View.VISIBLE);

        Date currentDate = new Date(System.currentTimeMillis());
        lastUpdateDateTV.setText(dateFormat.format(currentDate));

        FacebookReport facebookReport = new FacebookReport();
        facebookReport.setLikes(likesData);
        facebookReport.setComments(commentsData);
        facebookReport.setViewers(viewersData);

        FacebookSocialDataListAdapter facebookSocialDataListAdapter = new FacebookSocialDataListAdapter(this,
                facebookReport,
                StaticVariables.premiumUser);
        socialDataLV.setAdapter(facebookSocialDataListAdapter);

        facebookSocialDataListAdapter.setViewAllClickListener(this);
    }

    /**
     * A premium user opens the full list, and an empty list does nothing. Anyone else gets the
     * buy-premium dialog, with this activity set as its callback so the dialog's purchase buttons
     * come back here.
     */
    @Override
    public void onViewAllClicked(String title, List<FacebookData> dataList) {
        if (StaticVariables.premiumUser) {
            if (dataList.size() > 0) {
                getNavigationHelper().navigateToFacebookDataList(this, title, dataList);
            }
        } else {
            BuyPremiumDialogFragment buyPremiumDialogFragment = BuyPremiumDialogFragment.newInstance();
            buyPremiumDialogFragment.show(getSupportFragmentManager(), BuyPremiumDialogFragment.class.getSimpleName());
            buyPremiumDialogFragment.setBuyPremiumCallback(this);
        }
    }
}
