/*
 * Parses the service's purchase JSON on construction, keeping the raw text, SKU and token.
 */
package com.evsara.vegasslotfree.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the billing service's JSON gives it. */
public class Purchase {
    private final String itemType, json, sku;
    final String token;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.itemType = itemType;
        this.json = json;
        // A missing productId throws JSONException, while a missing purchaseToken gives an empty
        // token.
        sku = data.getString("productId");
        token = data.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String toString() {
        return "Purchase(type:" + itemType + "): " + json;
    }
}
