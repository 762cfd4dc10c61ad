/*
 * Shows the three social-account connect buttons and gates each connection behind a server config
 * flag, a premium subscription and a one-time store-review prompt. Google Play billing is set up
 * when views are injected, and its inventory query sets StaticVariables.premiumUser. A finished
 * purchase is posted to the server, consumed, and the inventory is queried again. If that query
 * finds a premium purchase, the connect action recorded in socialType runs again. Facebook and
 * Twitter logins come back through onActivityResult, then the buttons and the connected-account
 * count are refreshed from the saved preferences.
 */
package com.talvitra.app.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvitra.app.R;
import com.talvitra.app.http.BaseResponse;
import com.talvitra.app.http.BaseResponseHandler;
import com.talvitra.app.http.HttpClient;
import com.talvitra.app.iab.IabHelper;
import com.talvitra.app.iab.IabResult;
import com.talvitra.app.iab.IabUtil;
import com.talvitra.app.iab.Inventory;
import com.talvitra.app.iab.Purchase;
import com.talvitra.app.ui.fragment.BuyPremiumDialogFragment;
import com.talvitra.app.util.DateUtil;
import com.talvitra.app.util.DialogUtil;
import com.talvitra.app.util.MyLog;
import com.talvitra.app.util.StaticVariables;
import com.talvitra.app.util.Utils;
import com.talvitra.app.vo.Config;
import com.talvitra.app.vo.SocialType;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BuyPremiumCallback so the premium dialog's daily and weekly buttons can start a
 * billing purchase flow here.
 */
public class MainActivity extends BaseActivity implements BuyPremiumDialogFragment.BuyPremiumCallback {
    @BindView(R.id.facebookConnectButton)
    Button facebookConnectButton;

    @BindView(R.id.twitterConnectButton)
    Button twitterConnectButton;

    @BindView(R.id.instagramConnectButton)
    Button instagramConnectButton;

    @BindView(R.id.facebookStatusTV)
    TextView facebookStatusTV;

    @BindView(R.id.twitterStatusTV)
    TextView twitterStatusTV;

    @BindView(R.id.instagramStatusTV)
    TextView instagramStatusTV;

    @BindView(R.id.connectedAccountStatusTV)
    TextView connectedAccountStatusTV;

    /**
     * Created in initFacebook and used by authorizeOnFacebook and onActivityResult, so it must
     * exist before any Facebook login result arrives.
     */
    private CallbackManager callbackManager;
    /**
     * Built in initTwitter after Fabric is initialised; authorizeOnTwitter and onActivityResult
     * both rely on it being non-null.
     */
    private TwitterAuthClient mTwitterAuthClient;
    /**
     * Records which connect button opened the premium dialog, so the inventory listener can repeat
     * that action once a premium purchase is found; null means no button is waiting.
     */
    private SocialType socialType = null;

    /**
     * The same request code serves both products; IabHelper.handleActivityResult matches it to the
     * pending purchase.
     */
    private static final int PURCHASE_REQUEST_CODE = 1001;

    /**
     * Set in manageInAppBilling and cleared in onDestroy, which is why the purchase entry points
     * check it for null.
     */
    private IabHelper mIabHelper;
    /**
     * Runs the delayed retries of sendSubscribeInfoToServer on the thread that created the
     * activity.
     */
    private Handler mHandler = new Handler();

    /**
     * Works out the premium flag from the owned products and, if it is true, repeats the connect
     * action that was waiting on a purchase.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failed query returns at once, so StaticVariables.premiumUser keeps whatever value
            // it had before.
            if (result.isFailure()) {
                return;
            }

            // Stays false when neither product is owned.
            boolean premiumUser = false;

            // Only purchases whose order id starts with the "GPA." prefix count as premium.
            if (inventory.hasPurchase("com.talvitra.app.daily")) {
                Purchase dailyPurchase = inventory.getPurchase("com.talvitra.app.daily");
                if (dailyPurchase.getOrderId().startsWith("GPA.")) {
                    premiumUser = true;
                } else {
                    premiumUser = false;
                }
            }

            // Checked after the daily product, so a weekly purchase overrides it: a qualifying
            // daily purchase plus a weekly one whose order id lacks the prefix gives false.
            if (inventory.hasPurchase("com.talvitra.app.weekly")) {
                Purchase weeklyPurchase = inventory.getPurchase("com.talvitra.app.weekly");
                if (weeklyPurchase.getOrderId().startsWith("GPA.")) {
                    premiumUser = true;
                } else {
                    premiumUser = false;
                }
            }

            // Shared through a static field, so the click handlers read this result without asking
            // the billing service again.
            StaticVariables.premiumUser = premiumUser;

            // Calling the click handler again goes back through all of its checks, which now pass
            // the premium gate.
            if (premiumUser) {
                if (socialType != null) {
                    switch (socialType) {
                        case FACEBOOK:
                            onFacebookConnectButtonClick();
                            break;
                        case TWITTER:
                            onTwitterConnectButtonClick();
                            break;
                        case INSTAGRAM:
                            onInstagramConnectButtonClick();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Runs when a billing purchase flow started from the premium dialog ends; canceled or failed
     * purchases end here with nothing sent.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                return;
            }

            // Packs the purchase's signature, product id, token and raw JSON into one object that
            // the server receives as a string.
            JSONObject payloadObject = new JSONObject();
            try {
                payloadObject.put("signature", purchase.getSignature());
                payloadObject.put("productId", purchase.getSku());
                payloadObject.put("transactionId", purchase.getToken());
                payloadObject.put("type", purchase.getItemType());
                // The same item type fills both the "type" and "productType" fields.
                payloadObject.put("productType", purchase.getItemType());
                payloadObject.put("receipt", purchase.getOriginalJson());
            } catch (JSONException e) {
                MyLog.log(e);
            }

            // The server report is asynchronous, so consumption below starts without waiting for
            // it.
            sendSubscribeInfoToServer(payloadObject.toString());

            // Consuming the purchase leads to onConsumeFinished, which queries the inventory again
            // to update the premium flag.
            mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };

    /**
     * Does not check the consume result; it always re-queries inventory so that
     * StaticVariables.premiumUser and any waiting connect action are re-evaluated.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
            = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // Passing true also fetches product details for the SKU list from IabUtil.
            mIabHelper.queryInventoryAsync(true, IabUtil.getSkuList(), mGotInventoryListener);
        }
    };

    @Override
    protected void onCreateFinished() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void afterInjection() {
        // Billing starts first so its inventory query can set the premium flag while the SDKs are
        // being set up.
        manageInAppBilling();

        // Twitter must be set up before a click calls authorizeOnTwitter or onActivityResult
        // forwards to mTwitterAuthClient.
        initTwitter();
        initFacebook();
    }

    /**
     * Also called from the inventory listener after a premium purchase is confirmed.
     */
    @OnClick(R.id.facebookConnectButton)
    public void onFacebookConnectButtonClick() {
        // An account that is already connected gets an error dialog instead of a second login.
        if (getPreferencesHelper().isFacebookConnect()) {
            DialogUtil.showSweetAlertDialog(this, getString(R.string.error), getString(R.string.facebook_report_error), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            return;
        }

        Config config = StaticVariables.config;

        // A config value of 1 puts Facebook behind the premium and review gates; any other value
        // skips straight to login.
        if (config.getFacebook() == 1) {
            if (StaticVariables.premiumUser) {
                authorizeOnFacebook();
            } else {
                // The premium dialog appears only after the user has accepted the review prompt
                // once; until then, the review prompt shows instead.
                if (getPreferencesHelper().getSendComment()) {
                    // Saved before the dialog opens so that a purchase completed from it can
                    // resume this Facebook login.
                    socialType = SocialType.FACEBOOK;

                    BuyPremiumDialogFragment buyPremiumDialogFragment = BuyPremiumDialogFragment.newInstance();
                    buyPremiumDialogFragment.show(getSupportFragmentManager(), BuyPremiumDialogFragment.class.getSimpleName());
                    // Purchases chosen in the dialog come back to onDailyButtonClicked or
                    // onWeeklyButtonClicked through this callback.
                    buyPremiumDialogFragment.setBuyPremiumCallback(this);
                } else {

                    // Accepting sets the send-comment flag and opens the store page, so the next
                    // click leads to the premium dialog; cancel only closes the dialog.
                    DialogUtil.showYesNoSweetAlertDialog(this, getString(R.string.support), getString(R.string.support_text), getString(R.string.send_comment), getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            getPreferencesHelper().setSendComment(true);
                            sweetAlertDialog.dismiss();
                            Utils.openGooglePlayIntent(MainActivity.this);
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, SweetAlertDialog.SUCCESS_TYPE);
                }
            }
        } else {
            authorizeOnFacebook();
        }
    }

    /**
     * Once Twitter is connected, the button opens the detail screen instead of logging in again.
     */
    @OnClick(R.id.twitterConnectButton)
    public void onTwitterConnectButtonClick() {
        if (getPreferencesHelper().isTwitterConnect()) {
            getNavigationHelper().navigateToTwitterDetail(this);
            return;
        }

        // Blocks a new connection when the saved Twitter cache time is recent.
        Date currentDate = new Date(System.currentTimeMillis());
        Date cacheTime = new Date(getPreferencesHelper().getTwitterCacheTime());

        int hours = DateUtil.hoursDifference(cacheTime, currentDate);

        // The window includes both ends: a difference of 0 or 24 hours is blocked, while 25 hours,
        // or a negative difference from a cache time in the future, passes.
        if (hours >= 0 && hours <= 24) {
            DialogUtil.showSweetAlertDialog(this, getString(R.string.error), getString(R.string.report_date_error), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            return;
        }

        Config config = StaticVariables.config;

        // Same gating as Facebook: config value 1 needs premium or the review and premium prompts,
        // and any other value authorizes directly.
        if (config.getTwitter() == 1) {
            if (StaticVariables.premiumUser) {
                authorizeOnTwitter();
            } else {
                if (getPreferencesHelper().getSendComment()) {
                    // Saved so that a later premium inventory result runs this Twitter connect
                    // again.
                    socialType = SocialType.TWITTER;

                    BuyPremiumDialogFragment buyPremiumDialogFragment = BuyPremiumDialogFragment.newInstance();
                    buyPremiumDialogFragment.show(getSupportFragmentManager(), BuyPremiumDialogFragment.class.getSimpleName());
                    buyPremiumDialogFragment.setBuyPremiumCallback(this);
                } else {

                    DialogUtil.showYesNoSweetAlertDialog(this, getString(R.string.support), getString(R.string.support_text), getString(R.string.send_comment), getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            getPreferencesHelper().setSendComment(true);
                            sweetAlertDialog.dismiss();
                            Utils.openGooglePlayIntent(MainActivity.this);
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, SweetAlertDialog.SUCCESS_TYPE);
                }
            }
        } else {
            authorizeOnTwitter();
        }
    }

    /**
     * Same sequence as the Twitter handler, but success opens the Instagram login screen instead
     * of calling an SDK.
     */
    @OnClick(R.id.instagramConnectButton)
    public void onInstagramConnectButtonClick() {
        // A connected account goes to its detail screen, skipping the time window and the premium
        // checks.
        if (getPreferencesHelper().isInstagramConnect()) {
            getNavigationHelper().navigateToInstagramDetail(this);
            return;
        }

        Date currentDate = new Date(System.currentTimeMillis());
        Date cacheTime = new Date(getPreferencesHelper().getInstagramCacheTime());

        int hours = DateUtil.hoursDifference(cacheTime, currentDate);

        // Same inclusive 0–24 hour window as Twitter, measured from the saved Instagram cache
        // time.
        if (hours >= 0 && hours <= 24) {
            DialogUtil.showSweetAlertDialog(this, getString(R.string.error), getString(R.string.report_date_error), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            return;
        }

        Config config = StaticVariables.config;

        if (config.getInstagram() == 1) {
            if (StaticVariables.premiumUser) {
                // Instagram login runs in a separate screen, so onActivityResult here plays no
                // part in it.
                getNavigationHelper().navigateToInstagramLogin(this);
            } else {
                if (getPreferencesHelper().getSendComment()) {
                    // Lets the inventory listener reopen the Instagram login after a premium
                    // purchase.
                    socialType = SocialType.INSTAGRAM;

                    BuyPremiumDialogFragment buyPremiumDialogFragment = BuyPremiumDialogFragment.newInstance();
                    buyPremiumDialogFragment.show(getSupportFragmentManager(), BuyPremiumDialogFragment.class.getSimpleName());
                    buyPremiumDialogFragment.setBuyPremiumCallback(this);
                } else {

                    DialogUtil.showYesNoSweetAlertDialog(this, getString(R.string.support), getString(R.string.support_text), getString(R.string.send_comment), getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            getPreferencesHelper().setSendComment(true);
                            sweetAlertDialog.dismiss();
                            Utils.openGooglePlayIntent(MainActivity.this);
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, SweetAlertDialog.SUCCESS_TYPE);
                }
            }
        } else {
            // With the config gate off, login opens with no premium or review check.
            getNavigationHelper().navigateToInstagramLogin(this);
        }
    }

    @Override
    protected int actionCenterDrawable() {
        return R.drawable.img_app_logo;
    }

    /**
     * Refreshing the views in onStart makes them show connections made on other screens, such as
     * the Instagram login, when this screen comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        calculateLoginAccounts();
        manageViewsByConnectionStatus();
    }

    @Override
    protected boolean isLoadDataEnabledWhenCreate() {
        return true;
    }

    /**
     * Left empty, so no server load happens here even though isLoadDataEnabledWhenCreate returns
     * true.
     */
    @Override
    public void loadDataFromServer() {

    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Registers a new callback on the shared LoginManager and then starts a read-permission login;
     * the result arrives via callbackManager in onActivityResult.
     */
    private void authorizeOnFacebook() {

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only the token string is saved, together with the connected flag that the click
                // handler and the view methods read.
                getPreferencesHelper().setFacebookAccessToken(loginResult.getAccessToken().getToken());
                getPreferencesHelper().setFacebookConnect(true);

                // Refreshes the button states and the count at once, without waiting for the next
                // onStart.
                manageViewsByConnectionStatus();
                calculateLoginAccounts();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                DialogUtil.showSweetAlertDialog(MainActivity.this, getString(R.string.error), getString(R.string.an_error_occurred), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            }
        });

        // The permissions asked for are public profile, email, friends and posts.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends", "user_posts"));
    }

    /**
     * Fabric has to be initialised with the Twitter kit before TwitterAuthClient is constructed.
     */
    private void initTwitter() {

        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

        Fabric.with(this, new Twitter(authConfig));

        mTwitterAuthClient = new TwitterAuthClient();
    }

    /**
     * The result arrives through mTwitterAuthClient.onActivityResult; a failure is only logged and
     * shows no dialog.
     */
    private void authorizeOnTwitter() {
        mTwitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // The OAuth token and secret are handed to the server, which links the account.
                TwitterAuthToken authToken = result.data.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;

                doLoginTwitter(token, secret);
            }

            @Override
            public void failure(TwitterException e) {
                MyLog.log(e);
            }
        });
    }

    /**
     * Sends the user's session and the Twitter OAuth pair to the server's add endpoint and shows a
     * progress dialog until the request ends.
     */
    private void doLoginTwitter(final String token, final String secret) {
        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this, getString(R.string.logining), R.color.action_bg);

        JSONObject paramsObject = new JSONObject();
        String paramsString = "";

        try {
            paramsObject.put("user_id", getPreferencesHelper().getUserId());
            paramsObject.put("access_token", getPreferencesHelper().getAccessToken());
            paramsObject.put("oauth_access_token", token);
            paramsObject.put("oauth_access_token_secret", secret);

            paramsString = paramsObject.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        // The account counts as connected only after the server accepts it; the Twitter session
        // alone is not enough.
        HttpClient.get("app.twitter.add", paramsString, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.isError()) {
                    // For this one server message the old account is removed, and
                    // removeTwitterAccount then calls this method again with the same token and
                    // secret.
                    if (response.getMessage().equals("cannot_add_more_than_one_account")) {
                        removeTwitterAccount(token, secret);
                    } else {
                        DialogUtil.showSweetAlertDialog(MainActivity.this, getString(R.string.error), getString(R.string.an_error_occurred), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
                    }
                } else {
                    // On success the response data holds the Twitter id as text; Integer.valueOf
                    // parses it, so it has to be numeric.
                    String twitterId = response.getDataStr();

                    getPreferencesHelper().setTwitterId(Integer.valueOf(twitterId));
                    getPreferencesHelper().setTwitterConnect(true);

                    manageViewsByConnectionStatus();
                    calculateLoginAccounts();
                }
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);
                DialogUtil.showSweetAlertDialog(MainActivity.this, getString(R.string.error), getString(R.string.an_error_occurred), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            }

            // Runs after success or error, so the progress dialog closes in both cases.
            @Override
            public void onFinish() {
                super.onFinish();

                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        });

    }

    /**
     * Asks the server to unlink the user's current Twitter account using only the user id and
     * access token; the token and secret are kept only for the re-add.
     */
    private void removeTwitterAccount(final String token, final String secret) {
        final SweetAlertDialog loadingProgress = DialogUtil.showProgressDialog(this, getString(R.string.logining), R.color.action_bg);

        JSONObject paramsObject = new JSONObject();
        String paramsString = "";

        try {
            paramsObject.put("user_id", getPreferencesHelper().getUserId());
            paramsObject.put("access_token", getPreferencesHelper().getAccessToken());

            paramsString = paramsObject.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        HttpClient.get("app.twitter.remove", paramsString, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.isError()) {
                    // A server-reported error takes the same path as a transport error, so the
                    // message is logged and the generic error dialog is shown.
                    onError(new Exception(response.getMessage()));
                } else {
                    // Retry adding the account once the old one has been removed
                    doLoginTwitter(token, secret);
                }
            }

            @Override
            public void onError(Throwable error) {
                MyLog.log(error);
                DialogUtil.showSweetAlertDialog(MainActivity.this, getString(R.string.error), getString(R.string.an_error_occurred), getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        });

    }

    /**
     * Counts the platforms marked connected in preferences, so the result is between 0 and 3.
     */
    private void calculateLoginAccounts() {
        int loggedInAccountsCount = 0;

        boolean isFacebookConnect = getPreferencesHelper().isFacebookConnect();
        if (isFacebookConnect) {
            loggedInAccountsCount++;
        }

        boolean isTwitterConnect = getPreferencesHelper().isTwitterConnect();
        if (isTwitterConnect) {
            loggedInAccountsCount++;
        }

        boolean isInstagramConnect = getPreferencesHelper().isInstagramConnect();
        if (isInstagramConnect) {
            loggedInAccountsCount++;
        }

        // The count fills the placeholder of a format string; for example, Facebook and Twitter
        // connected gives 2.
        connectedAccountStatusTV.setText(getString(R.string.connected_account_count_with_param, loggedInAccountsCount));
    }

    /**
     * Each platform's label, button text and background come from its saved flag: connected shows
     * the review style, otherwise the connect style.
     */
    private void manageViewsByConnectionStatus() {
        boolean isFacebookConnect = getPreferencesHelper().isFacebookConnect();

        if (isFacebookConnect) {
            facebookStatusTV.setText(getString(R.string.account_connected));
            facebookConnectButton.setText(getString(R.string.review));
            facebookConnectButton.setBackgroundResource(R.drawable.review_button_bg);
        } else {
            facebookStatusTV.setText(getString(R.string.account_not_connected));
            facebookConnectButton.setText(getString(R.string.connect_upper));
            facebookConnectButton.setBackgroundResource(R.drawable.connect_button_bg);
        }

        boolean isTwitterConnect = getPreferencesHelper().isTwitterConnect();

        if (isTwitterConnect) {
            twitterStatusTV.setText(getString(R.string.account_connected));
            twitterConnectButton.setText(getString(R.string.review));
            twitterConnectButton.setBackgroundResource(R.drawable.review_button_bg);
        } else {
            twitterStatusTV.setText(getString(R.string.account_not_connected));
            twitterConnectButton.setText(getString(R.string.connect_upper));
            twitterConnectButton.setBackgroundResource(R.drawable.connect_button_bg);
        }

        boolean isInstagramConnect = getPreferencesHelper().isInstagramConnect();

        if (isInstagramConnect) {
            instagramStatusTV.setText(getString(R.string.account_connected));
            instagramConnectButton.setText(getString(R.string.review));
            instagramConnectButton.setBackgroundResource(R.drawable.review_button_bg);
        } else {
            instagramStatusTV.setText(getString(R.string.account_not_connected));
            instagramConnectButton.setText(getString(R.string.connect_upper));
            instagramConnectButton.setBackgroundResource(R.drawable.connect_button_bg);
        }
    }

    /**
     * Does nothing if billing has been torn down; otherwise it buys the daily product and reports
     * back to mPurchaseFinishedListener.
     */
    @Override
    public void onDailyButtonClicked() {
        if (mIabHelper != null) {
            mIabHelper.launchPurchaseFlow(MainActivity.this,
                    "com.talvitra.app.daily", PURCHASE_REQUEST_CODE,
                    mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        }
    }

    /**
     * Same as the daily flow but for the weekly product, with the same request code and payload.
     */
    @Override
    public void onWeeklyButtonClicked() {
        if (mIabHelper != null) {
            mIabHelper.launchPurchaseFlow(MainActivity.this,
                    "com.talvitra.app.weekly", PURCHASE_REQUEST_CODE,
                    mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        }
    }

    /**
     * Creates the billing helper with the app's public key and, once setup ends, queries inventory
     * to set the premium flag.
     */
    private void manageInAppBilling() {
        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhO14qVK2bwicr/RfC0d7LRpx4j2Zp4jPrCx3HNCOUhrkwCre5tVj6xlnN4SbF3ZX7uRwE/7nWqQYBmSQCPAIEjNWRj0GdCTlJyGUOs2bOXze+StTQoqiYDvN/1ouPBRnN/x2oXcDMLo4W7FivA3VD7xy36MovDfid9cKP7BiYOnhTjLN8/+aqhTDa5gNXt8gkPeyx0grv76G8bWS8jBiRHcWW2p7jt8bXFqzUSkhOmqE7qKBV3ffbk6zGc0n6XtjhGPH9R0TeNpXuctoB9L5iYHKta1uuH1Jo/lRQWWQ6JOs2p779aWogUd4ZHHXPV98XylbfTWtK6k1Xn20mk88hwIDAQAB";

        mIabHelper = new IabHelper(this, base64EncodedPublicKey);

        // Debug logging is switched on for every billing call made through this helper.
        mIabHelper.enableDebugLogging(true);
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // The query runs whatever the setup result is; a failed setup reaches
                // mGotInventoryListener as a failed result, which then returns early.
                mIabHelper.queryInventoryAsync(true, IabUtil.getSkuList(), mGotInventoryListener);
            }
        });
    }

    /**
     * Wraps the purchase payload with the user's id and access token and sends it to the subscribe
     * endpoint.
     */
    private void sendSubscribeInfoToServer(final String payload) {
        JSONObject paramsObject = new JSONObject();
        String paramsString = "";

        try {
            paramsObject.put("user_id", getPreferencesHelper().getUserId());
            paramsObject.put("access_token", getPreferencesHelper().getAccessToken());
            // The payload goes in as a JSON string nested inside this object, not as a child
            // object.
            paramsObject.put("data", payload);

            paramsString = paramsObject.toString();
        } catch (JSONException e) {
            MyLog.log(e);
        }

        // A successful call is only logged, whatever the response holds.
        HttpClient.get("app.user.subscribe", paramsString, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                MyLog.log("subscribe completed");
            }

            // Each failure schedules the same payload again 500 ms later through mHandler.
            @Override
            public void onError(Throwable error) {
                MyLog.log(error);

                // Keep retrying until the server has recorded the subscription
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
     * The billing helper sees each result first; Twitter and Facebook get only the results it does
     * not claim.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIabHelper == null) return;

        // handleActivityResult returns true only for a result that belongs to the pending purchase
        // flow.
        if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            // Both SDK clients get every result they are handed and pick out their own request
            // codes.
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released and set to null so that later purchase clicks and activity
        // results skip it.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }
}
