/*
 * Hosts the slot game: it sets up a full-screen GL surface, drives the cocos2d director through
 * the activity lifecycle, wires up the ad bridge and runs in-app billing. onCreate reads the
 * ad-removal flag, starts IabHelper setup and, once setup succeeds, queries the inventory for
 * seven SKUs. The inventory listener either records ad removal or consumes one owned coin pack.
 * Purchases started by actuallyBuyProduct reach mPurchaseFinishedListener, which consumes them,
 * and the consume listener calls the static update to credit coins. State is shared through the
 * default SharedPreferences key "isAdRemoved" and the "coins" value kept by SharedPref.
 */
package com.evsara.vegasslotfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.social.Amazon.AmazonAd;
import com.social.ChartboostX.ChartboostXBridge;
import com.evsara.vegasslotfree.Layers.CoinsView;
import com.evsara.vegasslotfree.Layers.MainMenuLayer;
import com.evsara.vegasslotfree.common.Global;
import com.evsara.vegasslotfree.common.Macros;
import com.evsara.vegasslotfree.common.SharedPref;
import com.evsara.vegasslotfree.common.SoundManager;
import com.evsara.vegasslotfree.util.IabHelper;
import com.evsara.vegasslotfree.util.IabResult;
import com.evsara.vegasslotfree.util.Inventory;
import com.evsara.vegasslotfree.util.Purchase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;

public class VegasSlotsActivity extends Activity {
    /**
     * Log tag used by every billing message in this class.
     */
    private static String TAG = "Vegas Slots Activity";
    /**
     * Set to this activity in onCreate; the billing listeners use it for preferences and dialogs,
     * so they depend on onCreate having run.
     */
    Context context;
    /**
     * Last inventory returned by a successful query; written only by mGotInventoryListener.
     */
    private Inventory inventoryActivity;
    /**
     * Surface the cocos2d director renders into; created in onCreate and installed as the content
     * view.
     */
    private CCGLSurfaceView mGLSurfaceView;
    public CoinsView buyCoinLayer;

    /**
     * Read once from the "isAdRemoved" preference in onCreate; the listeners write that preference
     * but not this field, so a change appears here only after the next onCreate.
     */
    public boolean isAdsRemoved = false;

    /**
     * Created in onCreate; onActivityResult, the consume listener and actuallyBuyProduct all check
     * it for null before use.
     */
    IabHelper mHelper;

    /**
     * Handler that only passes messages to the base class; because it is built with the
     * no-argument constructor, it binds to the looper of the thread that creates it, which is the
     * main thread when initSocial runs from onCreate.
     */
    public static class VegaSlotHandlerIAP extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    /**
     * Stays null until initSocial runs.
     */
    public VegaSlotHandlerIAP handlerIAP;

    public static void requestFacebookLogin() {
    }
    
    /**
     * Initializes the bridge with this activity, sets the app id and signature, then installs it;
     * the credentials are set before install. The appId and appSignature field initializers run at
     * construction, so both are set by the time onCreate calls this.
     */
    public void initSocial() {

        ChartboostXBridge.initChartboostXBridge(this);
        
        ChartboostXBridge.setAppId(appId);
        ChartboostXBridge.setAppSignature(appSignature);
        
        ChartboostXBridge.install();

        handlerIAP = new VegaSlotHandlerIAP();

    }
    
    /**
     * Forwards the start event to the bridge, then caches more-apps and interstitial content so
     * that later calls such as moreGames have something ready to show.
     */
    @Override
    public void onStart() {
        super.onStart();

        ChartboostXBridge.onStart();
        
        ChartboostXBridge.cacheMoreApps();
        ChartboostXBridge.cacheInterstitial();
        
    }
    
    /**
     * Pauses music and the director so the render loop stops while the activity is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();

        SoundManager.sharedSoundManager().pauseMusic();

        CCDirector.sharedDirector().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        ChartboostXBridge.onStop();
    }

    /**
     * Resumes sound through SoundEngine and the director, then re-initializes the bridge with this
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        SoundEngine.sharedEngine().resumeSound();

        CCDirector.sharedDirector().onResume();

        ChartboostXBridge.initChartboostXBridge(this);
    }

    /**
     * Stops music and tears down the bridge and the Amazon ad after the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        SoundManager.sharedSoundManager().stopMusic();

        ChartboostXBridge.onDestroy();

        AmazonAd.destroy();

    }

    @Override
    public void onBackPressed() {
        // if a Chartboost interstitial is visible when the "back" button is
        // tapped, close the interstitial and do NOT close this activity
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false when the key is absent, so a fresh install shows ads.
        isAdsRemoved = prefs.getBoolean("isAdRemoved", false);
        AppLovinSdk.initializeSdk(this);

        // The launch interstitial is skipped once ad removal is recorded.
        if(!isAdsRemoved)
            AppLovinInterstitialAd.show(this);

        context = this;

        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/sSsH5homr7jEKC3b+UVyp5SfVS/SJzNwP9SKvZBiIZ2oysJjxPQ9p+OEsS2/lOeIO3NeABWyY8fy0fLgnUPEeUqPMOZaaVuP+MSAx8T/SfV7URQcSQg9Gz3jS0guQPYnXYXcQKBSSnrO7p3Hh6BxiWh9O4XAmDyJNtDmXzU+orL7Jt8/2oj1TwXzcFnk0oXidRkkmj8dPtWKaeQXGlEosGNMaisw7k6smsZqhVXgTjnLznv8S3xYF2S8obu8zxKmtU0Y+w6cIR908rnYQewFbgeakk5pgmJXP7f6zREGpUaF/NH8M3JJk3x4/cIH3upve69IZ2dkMk/zXG59zvYQIDAQAB";

        // Create the helper, passing it our context and the public key to
        // verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // On failure this only logs, so no inventory is queried and no pending coin pack is
            // credited in this session.
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                } else {
                    // IAB is fully set up. Now, let's get an inventory of stuff
                    // we own.
                    Log.d(TAG, "Hooray, IAB is fully set up! " + result);
                    // Every SKU handled by the inventory and consume listeners is listed here, so
                    // that query details are returned for all of them.
                    List<String> additionalSkuList = new ArrayList<String>();
                    additionalSkuList.add("com.fenvator.pharaohcasinoslots.removeads");
                    additionalSkuList.add("com.fenvator.pharaohcasinoslots.coint1k");
                    additionalSkuList.add("com.fenvator.pharaohcasinoslots.coin3k2");
                    additionalSkuList.add("com.fenvator.pharaohcasinoslots.coin8000");
                    additionalSkuList.add("com.fenvator.pharaohcasinoslots.coin20k");
                    additionalSkuList.add("com.fenvator.pharaohcasinoslots.coin80k");
                    additionalSkuList.add("com.fenvator.pharaohcasinoslots.coin200k");
                    try {
                        // Passing true requests item details as well as purchases; if the helper
                        // throws IllegalStateException, the error is logged and the query is not
                        // retried.
                        mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
                    } catch (IllegalStateException e) {
                        Log.d(TAG, "illeagal state exception on query inventory");
                    }
                }
            }
        });

        // Debug logging is switched on only after startSetup has been called.
        mHelper.enableDebugLogging(true);

        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setFlags only changes the bits named in its mask, so this second call keeps the
        // fullscreen bit set by the previous line.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mGLSurfaceView = new CCGLSurfaceView(this);

        CCDirector.sharedDirector().attachInView(mGLSurfaceView);

        CCDirector.sharedDirector().setDeviceOrientation(1);

        setContentView(mGLSurfaceView);

        CGSize size = CCDirector.sharedDirector().winSize();

        // Logged before setScreenSize, so this shows the surface's own size rather than 960 by
        // 640.
        Log.i("size =", String.format("width = %f, height = %f", size.width, size.height));

        // The layers lay themselves out against this 960 by 640 design size.
        CCDirector.sharedDirector().setScreenSize(960, 640);

        // 1/60 is about 0.0167 seconds per frame, giving a target of 60 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);

        // Display FPS is shown on screen bottom left. For release version, it
        // must be false
        CCDirector.sharedDirector().setDisplayFPS(false);

        // These run after the director sizes are set and before the main menu layer is created
        // below.
        Macros.INIT_SIZE_SCALE();
        SharedPref.initialize();
        SoundManager.sharedSoundManager().initialize();

        // handlerIAP becomes non-null from here on.
        initSocial();

        // The main menu is the scene's only child; runWithScene starts the director on it.
        CCScene scene = CCScene.node();

        MainMenuLayer introLayer = new MainMenuLayer();
        scene.addChild(introLayer);
        CCDirector.sharedDirector().runWithScene(scene);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // let the billing helper handle its own results first
        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // On success it stores the inventory, then walks an else-if chain: owning remove-ads only
        // writes the preference, and otherwise the first owned coin pack in list order is
        // consumed. For example, if both coin3k2 and coin20k are owned, only coin3k2 is consumed
        // by this call, and coin20k stays owned until a later query.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (result.isFailure()) {
                // nothing to do on failure
            } else {
                inventoryActivity = inventory;
                if (inventory.hasPurchase("com.fenvator.pharaohcasinoslots.removeads")) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putBoolean("isAdRemoved", true);
                    // commit writes synchronously, so the flag is on disk before the callback
                    // returns.
                    editor.commit();
                } else if (inventory.hasPurchase("com.fenvator.pharaohcasinoslots.coint1k")) {
                    mHelper.consumeAsync(inventory.getPurchase("com.fenvator.pharaohcasinoslots.coint1k"), mConsumeFinishedListener);
                } else if (inventory.hasPurchase("com.fenvator.pharaohcasinoslots.coin3k2")) {
                    mHelper.consumeAsync(inventory.getPurchase("com.fenvator.pharaohcasinoslots.coin3k2"), mConsumeFinishedListener);
                } else if (inventory.hasPurchase("com.fenvator.pharaohcasinoslots.coin8000")) {
                    mHelper.consumeAsync(inventory.getPurchase("com.fenvator.pharaohcasinoslots.coin8000"), mConsumeFinishedListener);
                } else if (inventory.hasPurchase("com.fenvator.pharaohcasinoslots.coin20k")) {
                    mHelper.consumeAsync(inventory.getPurchase("com.fenvator.pharaohcasinoslots.coin20k"), mConsumeFinishedListener);
                } else if (inventory.hasPurchase("com.fenvator.pharaohcasinoslots.coin80k")) {
                    mHelper.consumeAsync(inventory.getPurchase("com.fenvator.pharaohcasinoslots.coin80k"), mConsumeFinishedListener);
                } else if (inventory.hasPurchase("com.fenvator.pharaohcasinoslots.coin200k")) {
                    mHelper.consumeAsync(inventory.getPurchase("com.fenvator.pharaohcasinoslots.coin200k"), mConsumeFinishedListener);
                }
            }

        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        // On failure it logs the result and shows a toast. On success it consumes the purchase
        // whatever its SKU, remove-ads included, which hands crediting to
        // mConsumeFinishedListener. Any exception in this block is shown as a dialog.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            try {
                Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

                if (result.isFailure()) {
                    Log.d(TAG, "Error purchasing: " + result);
                    Toast.makeText(getApplicationContext(), "Error purchasing" + result, Toast.LENGTH_LONG).show();
                } else {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }

            } catch (Exception myErr) {
                // Built on the activity context, because a dialog needs an activity window.
                AlertDialog alert = new AlertDialog.Builder(context).create();
                // The full stack trace is rendered to a string to become the dialog text.
                StringWriter stackTrace = new StringWriter();
                myErr.printStackTrace(new PrintWriter(stackTrace));
                alert.setMessage(stackTrace.toString());
                alert.show();
            }

        }

    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Runs when a consume call finishes. On success the SKU picks both the update call and the
        // toast; each coin toast names the same amount that update adds. For remove-ads the toast
        // is shown before update. An unrecognised SKU is only logged, and a failed consume credits
        // nothing.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            if (result.isSuccess()) {

                if (purchase.getSku().equals("com.fenvator.pharaohcasinoslots.coint1k")) {
                    update(context, purchase.getSku());
                    Toast.makeText(getApplicationContext(), "1000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                } else if (purchase.getSku().equals("com.fenvator.pharaohcasinoslots.coin3k2")) {
                    update(context, purchase.getSku());
                    Toast.makeText(getApplicationContext(), "3200 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                } else if (purchase.getSku().equals("com.fenvator.pharaohcasinoslots.coin8000")) {
                    update(context, purchase.getSku());
                    Toast.makeText(getApplicationContext(), "8000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                } else if (purchase.getSku().equals("com.fenvator.pharaohcasinoslots.coin20k")) {
                    update(context, purchase.getSku());
                    Toast.makeText(getApplicationContext(), "20000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                } else if (purchase.getSku().equals("com.fenvator.pharaohcasinoslots.coin80k")) {
                    update(context, purchase.getSku());
                    Toast.makeText(getApplicationContext(), "80000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                } else if (purchase.getSku().equals("com.fenvator.pharaohcasinoslots.coin200k")) {
                    update(context, purchase.getSku());
                    Toast.makeText(getApplicationContext(), "200000 Coins Bought Successfully!", Toast.LENGTH_LONG).show();
                } else if (purchase.getSku().equals("com.fenvator.pharaohcasinoslots.removeads")) {
                    Toast.makeText(getApplicationContext(), "Congratulations! Ads have been removed", Toast.LENGTH_LONG).show();

                    update(context, "com.fenvator.pharaohcasinoslots.removeads");
                }

                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");

        }
    };

    /**
     * Uses request code 10001, which onActivityResult routes back to the helper, and an empty
     * developer payload. Nothing happens when the helper is null, and a purchase already in
     * progress produces a retry toast.
     */
    public void actuallyBuyProduct(String SKU) {

        Log.d(TAG, "actuallyBuyProduct and SKU" + SKU);
        if (mHelper != null) {
            try {
                mHelper.launchPurchaseFlow(VegasSlotsActivity.this, SKU, 10001, mPurchaseFinishedListener, "");
            } catch (IllegalStateException e) {
                // a purchase is already in progress
                Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Compares the SKU without regard to case, sets the matching Global flag and coin count, then
     * adds that count to the "coins" value in SharedPref. For example, with 500 coins stored,
     * coin3k2 adds 3200 to give 3700. Remove-ads and unknown SKUs leave nCoin at 0, so the stored
     * total is rewritten unchanged.
     */
    public static void update(Context context, String SKU) {
        int nCoin = 0;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if ("com.fenvator.pharaohcasinoslots.coint1k".equalsIgnoreCase(SKU)) {
            Global.isPurchasedCOIN_1000 = true;
            nCoin = 1000;
            settings.edit().putBoolean("com.fenvator.pharaohcasinoslots.coint1k", false);
        } else if ("com.fenvator.pharaohcasinoslots.coin3k2".equalsIgnoreCase(SKU)) {
            Global.isPurchasedCOIN_3200 = true;
            nCoin = 3200;
            settings.edit().putBoolean("com.fenvator.pharaohcasinoslots.coin3k2", false);
        } else if ("com.fenvator.pharaohcasinoslots.coin8000".equalsIgnoreCase(SKU)) {
            Global.isPurchasedCOIN_8000 = true;
            nCoin = 8000;
            settings.edit().putBoolean("com.fenvator.pharaohcasinoslots.coin8000", false);
        } else if ("com.fenvator.pharaohcasinoslots.coin20k".equalsIgnoreCase(SKU)) {
            Global.isPurchasedCOIN_20000 = true;
            nCoin = 20000;
            settings.edit().putBoolean("com.fenvator.pharaohcasinoslots.coin20k", false);
        } else if ("com.fenvator.pharaohcasinoslots.coin80k".equalsIgnoreCase(SKU)) {
            Global.isPurchasedCOIN_80000 = true;
            nCoin = 80000;
            settings.edit().putBoolean("com.fenvator.pharaohcasinoslots.coin80k", false);
        } else if ("com.fenvator.pharaohcasinoslots.coin200k".equalsIgnoreCase(SKU)) {
            Global.isPurchasedCOIN_200000 = true;
            nCoin = 200000;
            settings.edit().putBoolean("com.fenvator.pharaohcasinoslots.coin200k", false);
        } else if ("com.fenvator.pharaohcasinoslots.removeads".equalsIgnoreCase(SKU)) {
            // Persists the flag for the next onCreate; the instance field isAdsRemoved is not
            // touched from this static method.
            settings.edit().putBoolean("isAdRemoved", true).commit();
        }

        // A missing value counts as 0 coins.
        int currentCoin = SharedPref.getIntValue("coins", 0);
        currentCoin += nCoin;
        SharedPref.putValue("coins", currentCoin);

    }

    /**
     * Shows the more-apps panel that onStart caches.
     */
    public void moreGames() {

        ChartboostXBridge.showMoreApps();
    }

    /**
     * Credentials that initSocial passes to the bridge.
     */
    String appId = "56010cf70d60252a2a96e137";
    String appSignature = "a8321160d23f1bc0ad4164eb66690cf572a5c9ec";
    String appKey = "539120a9d16a9ac94d61a6f0a5add1cf";
}
