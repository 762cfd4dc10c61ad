/*
 * Keeps the raw signed JSON and signature, and parses the order id, product id and token from that
 * JSON once, in the constructor. A body that is not a JSON object throws JSONException, while
 * missing fields become empty strings.
 */
package com.talvitra.app.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the Play billing service reports it: its signed JSON and the signature.
 */
public class Purchase {

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final String token;

    public Purchase(String itemType, String originalJson, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject purchaseObject = new JSONObject(originalJson);
        orderId = purchaseObject.optString("orderId");
        sku = purchaseObject.optString("productId");
        // Prefers "token" and falls back to "purchaseToken": JSON with only purchaseToken "abc"
        // gives "abc", and JSON with neither gives an empty string.
        token = purchaseObject.optString("token", purchaseObject.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
