/*
 * Holds one binding to the billing service and uses it from several entry points. startSetup binds
 * and reports whether in-app billing is supported. queryInventoryAsync and consumeAsync each do
 * their work on a new thread and post the result to the main thread through deliver.
 * launchPurchaseFlow opens the buy screen, and the activity must pass its result to
 * handleActivityResult to finish the flow. mService is set by the connection callbacks and read by
 * the other methods, so a purchase or query can only succeed once setup has connected.
 */
package com.talvitra.app.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.talvitra.app.util.MyLog;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to the Play billing service (API 3) for in-app products: binds it, reads the owned
 * purchases, buys and consumes. Purchases whose signature does not verify against the app's public
 * key are dropped. Without a billing service every call ends in a failure result. Results reach the
 * listeners on the main thread, and none after dispose().
 */
public class IabHelper {

    /**
     * 0 and 1 are the billing service's own codes for success and user cancel.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * The codes made here are negative, so they stay apart from the service's non-negative
     * response codes.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_BILLING_UNAVAILABLE = -1009;

    /**
     * Every service call passes this version and the "inapp" type, so subscriptions are never
     * queried, bought or consumed here.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Keys of the service's reply bundles and of the purchase screen's result intent.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so every callback sent through deliver runs on the UI thread,
     * whatever thread did the work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * Set only by dispose and never cleared, so after dispose both late service connections and
     * queued results are dropped.
     */
    private boolean mDisposed = false;
    /**
     * Null until the service connects, and again after a disconnect or dispose; each method that
     * uses it checks for null first and reports unavailable.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Together with mPurchaseListener, marks the one purchase flow in progress; a new flow
     * overwrites both.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The listener hears unavailable if binding fails at once; otherwise, on connection, it
        // gets the code from isBillingSupported, where 0 means in-app billing works and any other
        // code makes isFailure true.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is ignored, so neither mService nor the
                // listener is touched.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(unavailable());
                    return;
                }
                try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    listener.onIabSetupFinished(new IabResult(response, "Billing support checked"));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up billing"));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service reference is dropped; the binding stays registered, so when the
                // system reconnects onServiceConnected runs again and the setup listener is called
                // again.
                mService = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package restricts the bind to that package's service rather than any app
        // declaring the action.
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Cleared so dispose does not try to unbind a connection that was never bound.
            mServiceConn = null;
            listener.onIabSetupFinished(unavailable());
        }
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        // Only the owned purchases are read: nothing asks the inventory for SKU details.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // Created before the query, so on failure the listener still gets a non-null
                // Inventory holding whatever pages were read before the error.
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(inventory);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while refreshing inventory");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory");
                }
                final IabResult queryResult = result;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(queryResult, inventory);
                    }
                });
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // Checked on the caller's thread; every failure in this method reaches the listener
        // directly, not through deliver.
        if (mService == null) {
            listener.onIabPurchaseFinished(unavailable(), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A bundle without RESPONSE_CODE counts as 0 (see getResponseCode), so only an
            // explicit non-zero code stops here.
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logDebug("Unable to buy " + sku + ", response " + response);
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // Saved before the screen opens so handleActivityResult can match the result to this
            // flow by request code.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so that a later result with the same request code is not taken for this
            // failed flow.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent"), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Returns false when the result is not the one of the purchase flow that this helper started.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // Taken and cleared before any callback, so each flow is answered once, even if the
        // listener starts a new flow.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // Missing extras or a missing code read as 0, so success then rests on resultCode and the
        // signature check.
        int responseCode = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);

        if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK) {
            // A non-OK activity result with service code 0 is reported as code 1: RESULT_CANCELED
            // with no code gives 1, while RESULT_OK with code 7 gives 7.
            int response = responseCode == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_USER_CANCELED : responseCode;
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase not completed"), null);
        } else if (!verifyPurchase(purchaseData, dataSignature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), null);
        } else {
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data"), null);
            }
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                if (mService == null) {
                    result = unavailable();
                } else {
                    try {
                        // The service's code is passed on as is; the message reads "Consumed" even
                        // when the code is a failure, so callers test isFailure.
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                        result = new IabResult(response, "Consumed " + purchase.getSku());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
                    }
                }
                final IabResult consumeResult = result;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, consumeResult);
                    }
                });
            }
        });
    }

    public void dispose() {
        // Set first, so results already posted to the main thread are dropped when they run.
        mDisposed = true;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        // Copied into a local so the whole paged read uses one service object even if mService is
        // cleared meanwhile.
        IInAppBillingService service = mService;
        if (service == null) {
            return unavailable();
        }
        String continueToken = null;
        // Owned purchases come in pages: each reply may carry a continuation token, which goes
        // into the next call until a reply has none or an empty one.
        do {
            Bundle ownedItems = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(ownedItems);
            // A failing page ends the query with that page's code; purchases from earlier pages
            // stay in the inventory.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory");
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            // The two lists are read as parallel: signature i belongs to data entry i.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
                } else {
                    logDebug("Dropped a purchase whose signature does not verify");
                }
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful");
    }

    /**
     * True only when the signature is a SHA1withRSA signature of the data by the app's key.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // The key is decoded and parsed on every call; any exception on the way, such as a null
        // argument or bad Base64, gives false rather than propagating.
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(keySpec));
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A missing bundle or key reads as 0; otherwise any Number is accepted, so an Integer 3 and a
     * Long 3 both give 3.
     */
    private static int getResponseCode(Bundle bundle) {
        Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        return ((Number) code).intValue();
    }

    private static IabResult unavailable() {
        return new IabResult(IABHELPER_BILLING_UNAVAILABLE, "Billing service unavailable on device");
    }

    /**
     * Each call starts its own thread, so concurrent queries and consumes run in parallel and may
     * finish in any order.
     */
    private void runInBackground(Runnable work) {
        new Thread(work).start();
    }

    private void deliver(final Runnable callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the callback runs on the main thread, not when it was posted, so a
                // dispose in between still drops it.
                if (!mDisposed) {
                    callback.run();
                }
            }
        });
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            MyLog.log(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * purchase is non-null only when result has code 0.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
