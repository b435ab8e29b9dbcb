package com.evsara.vegasslotfree.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** The verified purchases owned, by SKU, and the service's SKU details answer as given. */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    Bundle skuDetails;

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
