/*
 * Binds to the Play Store's billing service, then runs inventory queries, purchases and consumes
 * on it one at a time. flagStartAsync refuses an operation before setup succeeds or while another
 * runs, and flagEndAsync frees the slot just before each result goes out. Queries and consumes
 * call the service on a new thread and post their listener to the main looper; a purchase ends
 * only when the activity forwards its result to handleActivityResult.
 */
package com.evsara.vegasslotfree.util;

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
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service, API version 3, for items of type "inapp".
 * Purchases count only when their signature verifies against the app's public key.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    private final Context context;
    private final String base64PublicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    /**
     * setupDone turns true only when isBillingSupported answers 0; each operation's start checks
     * it.
     */
    private boolean debugLogging, setupDone;
    /**
     * Operation in progress, or null; touched only by the synchronized flag methods.
     */
    private String asyncOperation;
    /**
     * Request code of the latest purchase flow, -1 before any; handleActivityResult ignores
     * results with other codes.
     */
    private int requestCode = -1;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void logDebug(String message) {
        if (debugLogging)
            Log.d(TAG, message);
    }

    /**
     * The listener hears from onServiceConnected, on the main thread, or at once with the
     * unavailable result when bindService returns false.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult unavailable = new IabResult(3, "Billing service unavailable on device.");
        // setPackage makes the intent explicit, as newer Android versions require for bindService.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        boolean bound = context.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                IabResult result = unavailable;
                try {
                    if (service != null) {
                        // Any nonzero answer passes on as the result code.
                        int response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                        result = new IabResult(response, response == 0 ? "Setup successful." : "Billing v3 not supported.");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(-1001, "RemoteException while setting up in-app billing.");
                }
                // Only a 0 answer opens the other operations.
                setupDone = result.isSuccess();
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }

            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
        // No callback follows a false return, so the listener is answered here.
        if (!bound)
            listener.onIabSetupFinished(unavailable);
    }

    /**
     * Throws IllegalStateException before setup or during another operation, so callers must await
     * the previous listener before starting the next.
     */
    private synchronized void flagStartAsync(String operation) {
        if (!setupDone)
            throw new IllegalStateException("IAB helper is not set up: " + operation);
        if (asyncOperation != null)
            throw new IllegalStateException(operation + " refused: " + asyncOperation + " is in progress.");
        asyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }

    /**
     * Takes the slot on the caller's thread, so a refusal throws there; the listener gets the
     * inventory even when the result is a failure.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        flagStartAsync("refresh inventory");
        new Thread(() -> {
            Inventory inventory = new Inventory();
            IabResult result = queryInventory(querySkuDetails, moreSkus, inventory);
            logDebug("Query inventory finished: " + result + ", owned: " + inventory.purchases.keySet());
            // Freed before posting, so the listener can start another operation at once.
            flagEndAsync();
            mainHandler.post(() -> listener.onQueryInventoryFinished(result, inventory));
        }).start();
    }

    /**
     * Reads owned items from a null continuation token, then optionally SKU details for them plus
     * moreSkus, which must then be non-null.
     */
    private IabResult queryInventory(boolean querySkuDetails, List<String> moreSkus, Inventory inventory) {
        try {
            Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != 0)
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures pair by index; an entry failing verify is dropped, e.g. three
            // entries with one bad signature give two purchases.
            for (int i = 0; i < data.size(); i++) {
                if (verify(data.get(i), signatures.get(i))) {
                    Purchase purchase = new Purchase("inapp", data.get(i), signatures.get(i));
                    // Keyed by SKU, so a repeated SKU keeps the later entry.
                    inventory.purchases.put(purchase.getSku(), purchase);
                } else {
                    Log.w(TAG, "Purchase signature verification FAILED, not adding item: " + data.get(i));
                }
            }
            if (querySkuDetails) {
                // Duplicates are asked once, e.g. owned [a] and moreSkus [a, b] ask for [a, b].
                ArrayList<String> skus = new ArrayList<String>(inventory.purchases.keySet());
                for (String sku : moreSkus)
                    if (!skus.contains(sku))
                        skus.add(sku);
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", skus);
                inventory.skuDetails = service.getSkuDetails(3, context.getPackageName(), "inapp", query);
                response = inventory.skuDetails.getInt("RESPONSE_CODE");
                if (response != 0)
                    return new IabResult(response, "Error refreshing inventory (querying prices of items).");
            }
            return new IabResult(0, "Inventory refresh successful.");
        } catch (RemoteException e) {
            return new IabResult(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
        }
    }

    /**
     * requestCode and listener are stored before the remote call so an early failure can report;
     * once the intent is sent, the slot stays taken until handleActivityResult gets this request
     * code.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        flagStartAsync("launchPurchaseFlow");
        this.requestCode = requestCode;
        purchaseListener = listener;
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", extraData);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != 0) {
                // Any nonzero answer ends the flow at once with a null purchase.
                endPurchase(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // The activity must pass onActivityResult for this code on to handleActivityResult, or
            // the slot stays taken and every later operation throws.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RemoteException e) {
            endPurchase(new IabResult(-1004, "Failed to send intent."), null);
        }
    }

    /**
     * Frees the slot first so the listener, run on this same thread, can start a consume at once.
     */
    private void endPurchase(IabResult result, Purchase purchase) {
        flagEndAsync();
        purchaseListener.onIabPurchaseFinished(result, purchase);
    }

    /**
     * Other request codes return false untouched, so the activity can offer every result; a
     * matching code always ends the purchase and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode)
            return false;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        int response = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
        IabResult result;
        Purchase purchase = null;
        // A cancel, a nonzero code or missing JSON reports the nonzero code if any, else -1005;
        // e.g. RESULT_CANCELED with code 0 gives -1005.
        if (resultCode != Activity.RESULT_OK || response != 0 || json == null) {
            result = new IabResult(response != 0 ? response : -1005, "Purchase cancelled or without data.");
        } else if (!verify(json, signature)) {
            result = new IabResult(-1003, "Signature verification failed.");
        } else {
            try {
                // Parsing follows verification, so malformed JSON with a valid signature gives
                // -1002.
                purchase = new Purchase("inapp", json, signature);
                result = new IabResult(0, "Purchase successful.");
            } catch (JSONException e) {
                result = new IabResult(-1002, "Failed to parse purchase data.");
            }
        }
        endPurchase(result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        flagStartAsync("consume");
        new Thread(() -> {
            IabResult result;
            try {
                // Any nonzero answer from the service becomes the result code.
                int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
                result = new IabResult(response, (response == 0 ? "Consumed " : "Error consuming ") + purchase.getSku());
            } catch (RemoteException e) {
                result = new IabResult(-1001, "Remote exception while consuming " + purchase.getSku());
            }
            flagEndAsync();
            // A final copy, since the lambda can only capture effectively final locals.
            IabResult finished = result;
            mainHandler.post(() -> listener.onConsumeFinished(purchase, finished));
        }).start();
    }

    /** SHA1withRSA over the purchase JSON, checked with the X.509 public key given in base64. */
    private boolean verify(String json, String signature) {
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            // Checks the UTF-8 bytes of the JSON exactly as received, so reformatted text fails.
            check.update(json.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
