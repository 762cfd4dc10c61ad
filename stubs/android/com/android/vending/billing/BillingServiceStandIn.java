/*
 * Stand-in for the Play Store's billing service, for runs without a Play Store. It answers as for
 * an unpaid user: billing is supported, nothing is owned, and every buy request is refused (and
 * recorded). Only a test's own call to addOwnedPurchase gives it an owned purchase.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /**
     * The SKUs of the buy requests received, in order.
     */
    public final List<String> buyRequests = new ArrayList<>();

    private final ArrayList<String> ownedData = new ArrayList<>();
    private final ArrayList<String> ownedSignatures = new ArrayList<>();

    public synchronized void addOwnedPurchase(String purchaseJson, String signature) {
        ownedData.add(purchaseJson);
        ownedSignatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        buyRequests.add(sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        // The SKU list stays empty even when purchases are owned, unlike the Play Store, which
        // lists one SKU for each purchase in the data list.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedData));
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (int i = 0; i < ownedData.size(); i++) {
            try {
                if (purchaseToken.equals(new JSONObject(ownedData.get(i)).optString("purchaseToken"))) {
                    ownedData.remove(i);
                    ownedSignatures.remove(i);
                    return RESULT_OK;
                }
            } catch (JSONException e) {
                // an unreadable entry is not the one asked for
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
