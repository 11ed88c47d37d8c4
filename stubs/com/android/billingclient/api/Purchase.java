/*
 * Part of the Google Play billing stand-in (see BillingClient): a purchase as its JSON text
 * (orderId, productId, purchaseToken).
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;

    /** Refuses text that is no JSON object, as a purchase always is. */
    public Purchase(String originalJson) throws JSONException {
        new JSONObject(originalJson);
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
