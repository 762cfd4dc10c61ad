/*
 * Shows an Instagram report, cached or freshly fetched, as a list, and sells daily or weekly
 * premium subscriptions that unlock the list's "view all" screens. Loading starts in
 * loadDataFromServer, which reuses the report JSON stored in preferences while it is fresh and
 * otherwise requests a new one; fillViews then builds the adapter. Separately, afterInjection
 * starts billing setup. Its inventory query sets the shared StaticVariables.premiumUser flag and
 * pushes it into any adapter already attached. A finished purchase is sent to the server and
 * consumed, and another inventory query follows, so the flag and the list refresh after each
 * purchase.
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
import com.talvitra.app.ui.adapter.InstagramSocialDataListAdapter;
import com.talvitra.app.ui.fragment.BuyPremiumDialogFragment;
import com.talvitra.app.util.DateUtil;
import com.talvitra.app.util.DialogUtil;
import com.talvitra.app.util.MyLog;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.app.vo.InstagramData;
import com.talvitra.app.vo.InstagramReport;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramDetailActivity extends BaseActivity implements InstagramSocialDataListAdapter.ViewAllClickListener, BuyPremiumDialogFragment.BuyPremiumCallback {

    /**
     * Request code for both purchase flows; the result comes back through onActivityResult, which
     * offers it to the billing helper first.
     */
    private static final int PURCHASE_REQUEST_CODE = 1001;

    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;
    @BindView(R.id.lastUpdateDateTV)
    TextView lastUpdateDateTV;
    @BindView(R.id.socialDataLV)
    ListView socialDataLV;

    /**
     * Created in manageInAppBilling and set to null in onDestroy; the purchase buttons check it
     * for null, so they do nothing after destruction.
     */
    private IabHelper mIabHelper;

    /**
     * Bound to the thread that constructs the activity, the main thread, and used only to delay
     * subscribe retries.
     */
    private Handler mHandler = new Handler();
    /**
     * Formats the "last update" label as day.month.year and 24-hour time; the result is stored as
     * text in preferences and shown as is, never parsed back.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    @Override
    protected void onCreateFinished() {
        setContentView(R.layout.activity_instagram_detail);
    }

    @Override
    protected void afterInjection() {
        manageInAppBilling();
    }

    /**
     * The inventory query is issued from the setup callback, so it runs only after setup has
     * reported back.
     */
    private void manageInAppBilling() {
        mIabHelper = new IabHelper(this, "YOUR_BASE64_LICENSE_PUBLIC_KEY");
        mIabHelper.enableDebugLogging(true);

        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                mIabHelper.queryInventoryAsync(true, IabUtil.getSkuList(), mGotInventoryListener);

            }
        });
    }

    /**
     * Sends the purchase payload with the user id and access token to "app.user.subscribe". Each
     * error is logged and the same payload is sent again 500 ms later, and this repeats on every
     * further error until a request succeeds.
     */
    private void sendSubscribeInfoToServer(final String payload) {
        // If building the JSON fails, paramsStr stays empty and the request is still sent.
        String paramsStr = "";
        JSONObject paramsJsonObj = new JSONObject();
        try {
            paramsJsonObj.put("user_id", getPreferencesHelper().getUserId());
            paramsJsonObj.put("access_token", getPreferencesHelper().getAccessToken());
            paramsJsonObj.put("data", payload);
            paramsStr = paramsJsonObj.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        HttpClient.get("app.user.subscribe", paramsStr, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                MyLog.log("subscribe completed");
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);

                // The retry runs on mHandler's thread after the delay, and the closure keeps the
                // original payload.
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
     * The adapter is null when the inventory query finishes before any report is shown. In that
     * case fillViews reads StaticVariables.premiumUser itself when it builds the adapter, so
     * either order leaves the adapter with the current flag.
     */
    private void updateAdapterForPremium() {
        if (socialDataLV.getAdapter() != null) {
            InstagramSocialDataListAdapter instagramSocialDataListAdapter = (InstagramSocialDataListAdapter) socialDataLV.getAdapter();
            instagramSocialDataListAdapter.setPremiumUser(StaticVariables.premiumUser);
        }
    }

    /**
     * A purchase counts as premium only when its order id starts with "GPA.". On a failed query
     * nothing is written, so StaticVariables.premiumUser keeps its previous value.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (!result.isFailure()) {
                boolean premiumUser = false;
                if (inventory.hasPurchase("com.talvitra.app.daily")) {
                    Purchase weeklyPurchase = inventory.getPurchase("com.talvitra.app.daily");

                    if (weeklyPurchase.getOrderId().startsWith("GPA.")) {
                        premiumUser = true;
                    } else {
                        premiumUser = false;
                    }
                }

                // When both SKUs are owned, this check decides, because it overwrites the daily
                // result. For example, a daily order id starting "GPA." and a weekly one that does
                // not give false.
                if (inventory.hasPurchase("com.talvitra.app.weekly")) {
                    Purchase monthlyPurchase = inventory.getPurchase("com.talvitra.app.weekly");

                    if (monthlyPurchase.getOrderId().startsWith("GPA.")) {
                        premiumUser = true;
                    } else {
                        premiumUser = false;
                    }
                }

                // Written even when neither SKU is owned, which resets an earlier true flag to
                // false.
                StaticVariables.premiumUser = premiumUser;

                updateAdapterForPremium();
            }
        }
    };

    /**
     * A failed or cancelled purchase does nothing here. On success, the purchase fields are packed
     * into JSON, with "type" and "productType" both holding the item type. The consume starts
     * right away, because sendSubscribeInfoToServer returns before the server answers, so the two
     * run independently.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {

            if (!result.isFailure()) {
                JSONObject paymentInfo = new JSONObject();
                try {
                    paymentInfo.put("signature", purchase.getSignature());
                    paymentInfo.put("productId", purchase.getSku());
                    paymentInfo.put("transactionId", purchase.getToken());
                    paymentInfo.put("type", purchase.getItemType());
                    paymentInfo.put("productType", purchase.getItemType());
                    paymentInfo.put("receipt",purchase.getOriginalJson());
                } catch (JSONException e) {
                    MyLog.log(e);
                }

                sendSubscribeInfoToServer(paymentInfo.toString());

                // Its listener queries the inventory again to refresh the premium flag and the
                // adapter.
                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase,
                                              IabResult result) {
                    // Runs whether or not the consume succeeded; the result is not checked.
                    mIabHelper.queryInventoryAsync(true, IabUtil.getSkuList(), mGotInventoryListener);
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The billing helper sees the result first. super receives it only when the helper exists
        // and reports that it did not handle the result.
        if (mIabHelper != null && !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the field after dispose makes the purchase buttons' null checks skip.
        if (mIabHelper != null) mIabHelper.dispose();
        mIabHelper = null;
    }

    @Override
    protected boolean isLoadDataEnabledWhenCreate() {
        return true;
    }

    @Override
    public void loadDataFromServer() {
        Date currentDate = new Date(System.currentTimeMillis());
        Date cacheTime = new Date(getPreferencesHelper().getInstagramCacheTime());
        int lastUpdateHour = DateUtil.hoursDifference(currentDate, cacheTime);
        // cached report is reused for up to 24 hours
        if (lastUpdateHour >= 0 && lastUpdateHour <= 24) {

            InstagramReport instagramReport = null;
            try {
                instagramReport = LoganSquare.parse(
                        getPreferencesHelper().getInstagramDataJson(),
                        InstagramReport.class);

                fillViews(instagramReport);
            } catch (IOException e) {
                // Zeroing the cache time puts it at the epoch. When DateUtil returns the hour gap,
                // the recursive call then falls outside the window and fetches a new report
                // instead of parsing the same JSON again.
                getPreferencesHelper().setInstagramCacheTime(0);
                loadDataFromServer();
            }
        } else {
            createInstagramReport();
        }
    }


    /**
     * Hides the content and error views, shows a progress dialog and requests a report for the
     * stored Instagram id. An error flag in the response, a missing "current_report" object or a
     * parse failure all go to onError, which shows the error layout; onFinish closes the dialog if
     * it is still showing.
     */
    public void createInstagramReport() {
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this, getString(R.string.report_preparing), R.color.action_bg);

        // If building the JSON fails, paramsStr stays empty and the request is still sent.
        String paramsStr = "";
        JSONObject paramsJsonObj = new JSONObject();
        try {
            paramsJsonObj.put("user_id", getPreferencesHelper().getUserId());
            paramsJsonObj.put("access_token", getPreferencesHelper().getAccessToken());
            paramsJsonObj.put("uid", getPreferencesHelper().getInstagramId());
            paramsStr = paramsJsonObj.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        HttpClient.get("app.instagram.report", paramsStr, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.isError()) {
                    onError(new Exception(response.getMessage()));
                } else {
                    try {
                        InstagramReport instagramReport = LoganSquare.parse(
                                response.getData().getJSONObject("current_report").toString(),
                                InstagramReport.class);
                        // The report is cached only after parsing succeeded, so an unparseable
                        // report never replaces the stored one or resets its cache time.
                        saveInstagramDataToLocal(response.getData().getJSONObject("current_report").toString());

                        Date currentDate = new Date(System.currentTimeMillis());
                        // Saved before fillViews, so the label it sets shows the time of this
                        // fetch.
                        getPreferencesHelper().setInstagramLastUpdateDate(dateFormat.format(currentDate));

                        fillViews(instagramReport);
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

                if (loadingProgress != null && loadingProgress.isShowing())
                    loadingProgress.dismiss();
            }
        });
    }

    /**
     * Each call makes a new adapter seeded with the current premium flag and registers this
     * activity for its "view all" clicks.
     */
    private void fillViews(InstagramReport instagramReport) {
        contentLayout.setVisibility(View.VISIBLE);

        // The label shows the stored text from the last successful fetch, not the cache time
        // itself.
        lastUpdateDateTV.setText(getPreferencesHelper().getInstagramLastUpdateDate());

        InstagramSocialDataListAdapter instagramSocialDataListAdapter =
                new InstagramSocialDataListAdapter(this, instagramReport, StaticVariables.premiumUser);
        socialDataLV.setAdapter(instagramSocialDataListAdapter);
        instagramSocialDataListAdapter.setViewAllClickListener(this);
    }

    private void saveInstagramDataToLocal(String json) {
        // This timestamp is what loadDataFromServer compares with the current time to decide
        // whether the cache is still usable.
        long cacheTime = System.currentTimeMillis();
        getPreferencesHelper().setInstagramDataJson(json);
        getPreferencesHelper().setInstagramCacheTime(cacheTime);
    }


    @Override
    protected int actionLeftMenuDrawable() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    protected String getActionTitle() {
        return getString(R.string.instagram_analysis);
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
     * Only the confirm button goes on to removeAccount; cancel just closes the dialog.
     */
    @Override
    protected void onRightButtonClick() {
        DialogUtil.showYesNoSweetAlertDialog(this, getString(R.string.warning), getString(R.string.are_you_sure_to_want_exit),
                getString(R.string.exit), getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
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
     * Asks the server to unlink the Instagram account. On success it clears the local Instagram
     * login and closes the activity. Any failure, including an error flag in the response, shows a
     * generic error dialog.
     */
    private void removeAccount() {
        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this, getString(R.string.exiting), R.color.action_bg);

        String paramsStr = "";
        JSONObject paramsJsonObj = new JSONObject();
        try {
            paramsJsonObj.put("user_id", getPreferencesHelper().getUserId());
            paramsJsonObj.put("access_token", getPreferencesHelper().getAccessToken());
            paramsStr = paramsJsonObj.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        HttpClient.get("app.instagram.remove", paramsStr, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.isError()) {
                    onError(new Exception(response.getMessage()));
                } else {
                    getPreferencesHelper().logoutInstagram();
                    finish();
                }
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);

                DialogUtil.showSweetAlertDialog(InstagramDetailActivity.this, getString(R.string.error),
                        getString(R.string.an_error_occurred), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (loadingProgress != null && loadingProgress.isShowing())
                    loadingProgress.dismiss();
            }
        });
    }

    @Override
    public void onViewAllClicked(String listTitle, List<InstagramData> instagramDataList) {
        // Premium users open the full list, but only when it has items. Everyone else gets the
        // purchase dialog, which calls back into onDailyButtonClicked or onWeeklyButtonClicked.
        if (StaticVariables.premiumUser) {
            if (instagramDataList.size() > 0) {
                getNavigationHelper().navigateToInstagramDataList(this, listTitle, instagramDataList);
            }
        } else {
            BuyPremiumDialogFragment buyPremiumDialogFragment = BuyPremiumDialogFragment.newInstance();
            buyPremiumDialogFragment.show(getSupportFragmentManager(), BuyPremiumDialogFragment.class.getSimpleName());
            // show() commits its fragment transaction asynchronously, so attaching the callback
            // right after it still comes before the dialog can be tapped.
            buyPremiumDialogFragment.setBuyPremiumCallback(this);
        }
    }

    @Override
    public void onDailyButtonClicked() {
        // Starts the daily purchase flow; the outcome reaches mPurchaseFinishedListener via
        // onActivityResult.
        if (mIabHelper != null) {
            mIabHelper.launchPurchaseFlow(this, "com.talvitra.app.daily", PURCHASE_REQUEST_CODE,
                    mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
        }
    }

    @Override
    public void onWeeklyButtonClicked() {
        // Same as the daily flow, but for the weekly SKU.
        if (mIabHelper != null) {
            mIabHelper.launchPurchaseFlow(this, "com.talvitra.app.weekly", PURCHASE_REQUEST_CODE,
                    mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
        }
    }
}
