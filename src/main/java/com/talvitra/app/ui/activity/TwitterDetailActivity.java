/*
 * Shows a Twitter analysis report and sells premium plans that unlock its full lists. On injection
 * it starts in-app billing; the inventory query sets the shared StaticVariables.premiumUser flag
 * and pushes it into the adapter already on screen. loadDataFromServer, enabled at creation
 * through isLoadDataEnabledWhenCreate, reuses a report cached in preferences for up to 24 hours or
 * else fetches, caches and shows a new one. A purchase runs in order: billing result, server
 * notification, consumption, then a fresh inventory query. The right action button removes the
 * linked Twitter account and closes the screen.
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

import com.bluelinelabs.logansquare.LoganSquare;
import com.talvitra.app.R;
import com.talvitra.app.http.BaseResponse;
import com.talvitra.app.http.BaseResponseHandler;
import com.talvitra.app.http.HttpClient;
import com.talvitra.app.iab.IabHelper;
import com.talvitra.app.iab.IabResult;
import com.talvitra.app.iab.IabUtil;
import com.talvitra.app.iab.Inventory;
import com.talvitra.app.iab.Purchase;
import com.talvitra.app.ui.adapter.TwitterSocialDataListAdapter;
import com.talvitra.app.ui.fragment.BuyPremiumDialogFragment;
import com.talvitra.app.util.DateUtil;
import com.talvitra.app.util.DialogUtil;
import com.talvitra.app.util.MyLog;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.app.vo.TwitterData;
import com.talvitra.app.vo.TwitterReport;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterDetailActivity extends BaseActivity implements TwitterSocialDataListAdapter.ViewAllClickListener, BuyPremiumDialogFragment.BuyPremiumCallback {

    @BindView(R.id.lastUpdateDateTV)
    TextView lastUpdateDateTV;
    @BindView(R.id.socialDataLV)
    ListView socialDataLV;
    /**
     * Main-thread handler that spaces out retries of the subscribe request.
     */
    private Handler mHandler = new Handler();

    @BindView(R.id.contentLayout)RelativeLayout contentLayout;
    /**
     * Formats the stored last-update text as zero-padded day.month.year hours:minutes.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    @Override
    protected void onCreateFinished() {
        setContentView(R.layout.activity_twitter_detail);
    }

    @Override
    protected void afterInjection() {
        manageInAppBilling();
    }

    /**
     * Created in manageInAppBilling and disposed and nulled in onDestroy; each purchase entry
     * point checks it for null first.
     */
    private IabHelper mIabHelper;
    /**
     * Runs after setup and again after each consumption. A failed query changes nothing, so
     * StaticVariables.premiumUser keeps its earlier value.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Starts as false on each successful query, so if neither subscription SKU is owned,
            // premium status is cleared.
            boolean premiumUser = false;
            if (!result.isFailure()) {
                // Only purchases with a Google Play order id count as premium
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
                // The flag is static, so it outlives this activity; fillViews and onViewAllClicked
                // read it again later.
                StaticVariables.premiumUser = premiumUser;
                updateAdapterForPremium();
            }
        }
    };

    /**
     * Request code for launchPurchaseFlow; onActivityResult hands results to mIabHelper first.
     */
    private static final int PURCHASE_REQUEST_CODE = 1001;
    /**
     * On success, describes the purchase as JSON, reports it to the server and then consumes it.
     * On failure nothing happens, so a cancelled purchase leaves premium status as it was.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
            if (!result.isFailure()) {
                // "type" and "productType" both carry the item type; "receipt" holds the
                // purchase's raw JSON.
                JSONObject payloadObject = new JSONObject();
                try {
                    payloadObject.put("signature", purchase.getSignature());
                    payloadObject.put("productId", purchase.getSku());
                    payloadObject.put("transactionId", purchase.getToken());
                    payloadObject.put("type", purchase.getItemType());
                    payloadObject.put("productType", purchase.getItemType());
                    payloadObject.put("receipt", purchase.getOriginalJson());
                } catch (JSONException e) {
                    // A JSON error is only logged; any keys added before it are still sent.
                    MyLog.log(e);
                }

                sendSubscribeInfoToServer(payloadObject.toString());

                // Consumption starts without waiting for the server call, and its listener then
                // re-queries inventory.
                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    /**
     * Wraps the purchase payload with the user id and access token and sends it to
     * app.user.subscribe. The payload goes in as a string value under "data", not as a nested
     * object.
     */
    private void sendSubscribeInfoToServer(final String payload) {
        JSONObject paramsObject = new JSONObject();
        // Stays empty if building the JSON fails; the request is still sent with it.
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

                // Retry until the server accepts the subscription
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each retry rebuilds the request from the same payload after 500 ms, and
                        // no attempt count is kept.
                        sendSubscribeInfoToServer(payload);
                    }
                }, 500);
            }
        });
    }

    /**
     * Consuming the purchase lets the same SKU be bought again. The inventory query that follows
     * recomputes premium status.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            mIabHelper.queryInventoryAsync(true, IabUtil.getSkuList(), mGotInventoryListener);
        }
    };

    /**
     * Updates only an adapter already set on the list. If the report is not shown yet, fillViews
     * reads StaticVariables.premiumUser itself when it builds the adapter. The cast holds because
     * fillViews is the only place here that sets the list's adapter.
     */
    private void updateAdapterForPremium() {
        if(socialDataLV.getAdapter() != null) {
            TwitterSocialDataListAdapter twitterSocialDataListAdapter = (TwitterSocialDataListAdapter) socialDataLV.getAdapter();
            twitterSocialDataListAdapter.setPremiumUser(StaticVariables.premiumUser);
        }
    }

    private void manageInAppBilling() {
        // The helper is kept in a field so the purchase buttons, onActivityResult and onDestroy
        // can reach it.
        mIabHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mIabHelper.enableDebugLogging(true);
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // The inventory is queried whatever the setup result was; the query listener skips
                // failed results.
                mIabHelper.queryInventoryAsync(true, IabUtil.getSkuList(), mGotInventoryListener);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees each result first. The parent receives it only when the helper
        // exists and does not claim it.
        if (mIabHelper != null && !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the helper makes later purchase clicks fall through their null checks.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }

    @Override
    protected boolean isLoadDataEnabledWhenCreate() {
        return true;
    }

    /**
     * Picks between the cached report and a fresh request, based on how many hours have passed
     * since the cache time stored in preferences.
     */
    @Override
    public void loadDataFromServer() {
        Date currentDate = new Date(System.currentTimeMillis());
        Date cacheTime = new Date(getPreferencesHelper().getTwitterCacheTime());
        int hourDifference = DateUtil.hoursDifference(currentDate, cacheTime);
        // Use the cached report while it is at most a day old
        if(hourDifference >= 0 && hourDifference <= 24){
            try {
                TwitterReport twitterReport = LoganSquare.parse(getPreferencesHelper().getTwitterDataJson(), TwitterReport.class);
                fillViews(twitterReport);
            } catch (IOException e) {
                // A cached string that cannot be parsed resets the cache time to 0, so the
                // recursive call treats the cache as expired and requests a new report instead of
                // parsing again.
                getPreferencesHelper().setTwitterCacheTime(0);
                loadDataFromServer();
            }
        }else{
            createTwitterReport();
        }
    }

    /**
     * Hides the error and content views and shows a progress dialog, then requests
     * app.twitter.report for the stored Twitter id. On success, current_report is parsed, cached
     * with the current time, stamped as the last update and shown. Any failure shows the error
     * layout, and onFinish dismisses the dialog.
     */
    private void createTwitterReport(){
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this, getString(R.string.report_preparing), R.color.action_bg);

        JSONObject paramsObject = new JSONObject();
        String paramsString = "";
        try{
            paramsObject.put("user_id", getPreferencesHelper().getUserId());
            paramsObject.put("access_token", getPreferencesHelper().getAccessToken());
            paramsObject.put("uid", getPreferencesHelper().getTwitterId());
            paramsString = paramsObject.toString();
        }catch(JSONException jsonException){
            MyLog.log(jsonException);
        }
        HttpClient.get("app.twitter.report", paramsString , null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A reply flagged as an error is routed through onError, so it shows the same
                // error layout as a network failure.
                if(response.isError()){
                    onError(new Exception(response.getMessage()));
                }else {
                    try {
                        // The report is parsed before it is saved, so a reply that fails to parse
                        // is neither cached nor shown; the catch sends it to onError.
                        TwitterReport twitterReport = LoganSquare.parse(response.getData().getJSONObject("current_report").toString(), TwitterReport.class);
                        saveTwitterDataToLocal(response.getData().getJSONObject("current_report").toString());
                        Date currentDate = new Date(System.currentTimeMillis());
                        getPreferencesHelper().setTwitterLastUpdateDate(dateFormat.format(currentDate));
                        fillViews(twitterReport);
                    } catch (Exception e) {
                        onError(e);
                    }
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
                // Dismissing only a dialog that exists and is still showing avoids dismissing one
                // that is already closed.
                if(loadingProgress != null && loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
            }
        });
    }

    /**
     * Shows the content and builds a new adapter each time, using the premium flag as it stands at
     * that moment. The date text comes from preferences, so a cached report shows the time it was
     * last fetched.
     */
    private void fillViews(TwitterReport twitterReport){
        contentLayout.setVisibility(View.VISIBLE);
        lastUpdateDateTV.setText(getPreferencesHelper().getTwitterLastUpdateDate());
        TwitterSocialDataListAdapter twitterSocialDataListAdapter = new TwitterSocialDataListAdapter(this, twitterReport, StaticVariables.premiumUser);
        socialDataLV.setAdapter(twitterSocialDataListAdapter);
        // The adapter reports view-all requests back to onViewAllClicked.
        twitterSocialDataListAdapter.setViewAllClickListener(this);

    }

    /**
     * Content and timestamp are written together; loadDataFromServer uses the timestamp to decide
     * freshness.
     */
    private void saveTwitterDataToLocal(String dataJsonStr){
        long cacheTime = System.currentTimeMillis();
        getPreferencesHelper().setTwitterDataJson(dataJsonStr);
        getPreferencesHelper().setTwitterCacheTime(cacheTime);
    }

    @Override
    protected int actionLeftMenuDrawable() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected String getActionTitle() {
        return getString(R.string.twitter_analysis);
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
     * Asks for confirmation first. Only the exit button goes on to removeAccount; cancel just
     * closes the dialog.
     */
    @Override
    protected void onRightButtonClick() {
        DialogUtil.showYesNoSweetAlertDialog(this,
                getString(R.string.warning),
                getString(R.string.are_you_sure_to_want_exit),
                getString(R.string.exit),
                getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        removeAccount();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Calls app.twitter.remove with the user id and access token. On success it clears the local
     * Twitter login and closes the screen; on an error reply or failure it shows an error dialog
     * and stays open.
     */
    private void removeAccount(){
        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this, getString(R.string.exiting), R.color.action_bg);

        JSONObject paramsObject = new JSONObject();
        String paramsString = "";
        try{
            paramsObject.put("user_id", getPreferencesHelper().getUserId());
            paramsObject.put("access_token", getPreferencesHelper().getAccessToken());
            paramsString = paramsObject.toString();
        }catch(JSONException jsonException){
            MyLog.log(jsonException);
        }
        HttpClient.get("app.twitter.remove", paramsString , null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                if(response.isError()){
                    onError(new Exception(response.getMessage()));
                }else {
                    getPreferencesHelper().logoutTwitter();
                    finish();
                }
            }
            @Override
            public void onError(Throwable error) {
                MyLog.log(error);
                DialogUtil.showSweetAlertDialog(TwitterDetailActivity.this, getString(R.string.error), getString(R.string.an_error_occurred) , getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(loadingProgress != null && loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
            }
        });
    }

    /**
     * Premium users open the full list screen, but only for a non-empty list. Everyone else gets
     * the buy-premium dialog, with this activity as its callback.
     */
    @Override
    public void onViewAllClicked(String title, List<TwitterData> dataList) {
        if(StaticVariables.premiumUser) {
            if (dataList.size() > 0) {
                getNavigationHelper().navigateToTwitterDataList(this, title, dataList);
            }
        }else{
            BuyPremiumDialogFragment buyPremiumDialogFragment = BuyPremiumDialogFragment.newInstance();
            buyPremiumDialogFragment.show(getSupportFragmentManager(), BuyPremiumDialogFragment.class.getSimpleName());
            // The dialog's plan choices call back into onDailyButtonClicked or
            // onWeeklyButtonClicked.
            buyPremiumDialogFragment.setBuyPremiumCallback(this);
        }
    }

    @Override
    public void onDailyButtonClicked() {
        // Does nothing if billing was disposed. The purchase result comes back through
        // onActivityResult and then mPurchaseFinishedListener.
        if (mIabHelper != null) {
            mIabHelper.launchPurchaseFlow(this, "com.talvitra.app.daily", PURCHASE_REQUEST_CODE, mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        }
    }

    @Override
    public void onWeeklyButtonClicked() {
        // Same flow as the daily plan, for the weekly SKU.
        if (mIabHelper != null) {
            mIabHelper.launchPurchaseFlow(this, "com.talvitra.app.weekly", PURCHASE_REQUEST_CODE, mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        }
    }
}
