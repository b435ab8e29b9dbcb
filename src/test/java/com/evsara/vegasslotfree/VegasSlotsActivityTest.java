/*
 * Robolectric tests of the game's activity, where the ad SDK classes only log and billing answers
 * only when registerBilling binds UnpaidBillingService; they cover the start-up window and ads,
 * coin grants by product ID, back handling, the life cycle, the coins view, and billing setup,
 * refusal, unverified purchases and consumption.
 */
package com.evsara.vegasslotfree;

import static com.evsara.vegasslotfree.GameStart.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.evsara.vegasslotfree.Layers.MainMenuLayer;
import com.evsara.vegasslotfree.common.Global;
import com.evsara.vegasslotfree.common.SharedPref;
import com.evsara.vegasslotfree.util.IabResult;
import com.evsara.vegasslotfree.util.Purchase;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VegasSlotsActivityTest {
    /**
     * Product ID of the third buy item in CoinsView.
     */
    static final String COIN8000 = "com.fenvator.pharaohcasinoslots.coin8000";
    /**
     * Purchase JSON with just the two fields Purchase reads.
     */
    static final String PURCHASE = "{\"productId\":\"" + COIN8000 + "\",\"purchaseToken\":\"token\"}";

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    CCScene scene() {
        return CCDirector.sharedDirector().getRunningScene();
    }

    @Test
    public void launcherStartRunsTheMenuFullScreenWithTheInterstitial() {
        Activity activity = start();
        assertTrue(scene().getChildren().get(0) instanceof MainMenuLayer);
        int flags = activity.getWindow().getAttributes().flags;
        // Masks to the two flags so any other window flags do not matter.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The director's window reports the 960 design width on this host.
        assertEquals(960, CCDirector.sharedDirector().winSize().width, 0);
        // The interstitial class logs this text when asked to show.
        assertTrue(logged("show interstitial"));
    }

    @Test
    public void storedAdRemovalSkipsTheInterstitial() {
        // Stored before start, so the activity finds it while starting.
        prefs().edit().putBoolean("isAdRemoved", true).commit();
        start();
        assertFalse(logged("show interstitial"));
    }

    @Test
    public void updateAddsThePacksCoinsIgnoringCase() {
        Activity activity = start();
        SharedPref.putValue("coins", 3200);
        VegasSlotsActivity.update(activity, COIN8000);
        // 3200 + 8000 = 11200.
        assertEquals(11200, SharedPref.getIntValue("coins", 0));
        assertTrue(Global.isPurchasedCOIN_8000);
        // The upper-case ID still matches the 1000 pack: 11200 + 1000 = 12200.
        VegasSlotsActivity.update(activity, "COM.FENVATOR.PHARAOHCASINOSLOTS.COINT1K");
        assertEquals(12200, SharedPref.getIntValue("coins", 0));
        // Ad removal stores its flag and adds no coins.
        VegasSlotsActivity.update(activity, "com.fenvator.pharaohcasinoslots.removeads");
        assertTrue(prefs().getBoolean("isAdRemoved", false));
        assertEquals(12200, SharedPref.getIntValue("coins", 0));
    }

    @Test
    public void backClosesMoreGamesFirstThenTheActivity() {
        Activity activity = start();
        // The tap reaches the Chartboost more-apps page, which logs showMoreApps and counts as
        // showing.
        assertTrue(tap(scene(), "More Games"));
        assertTrue(logged("showMoreApps"));
        // The first back closes that page, so the activity stays; the second finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifeCycleReachesSoundDirectorAndAds() {
        // Built without the launcher intent; setup alone caches both ad kinds.
        ActivityController<VegasSlotsActivity> controller = Robolectric.buildActivity(VegasSlotsActivity.class).setup();
        assertTrue(logged("cacheMoreApps") && logged("cacheInterstitial"));
        controller.pause();
        assertTrue(SoundEngine.sharedEngine().isPaused() && CCDirector.sharedDirector().getIsPaused());
        controller.resume();
        assertFalse(SoundEngine.sharedEngine().isPaused() || CCDirector.sharedDirector().getIsPaused());
        // Stop and destroy are seen through the bridge, sound engine and AmazonAd logs.
        controller.pause().stop().destroy();
        assertTrue(logged("onStop") && logged("realesAllSounds") && logged("onDestroy") && logged("destroy"));
    }

    @Test
    public void coinsViewShowsTheTotalAndBuysItsPack() {
        // Stored before start, so the label built on the tap reads 5000.
        prefs().edit().putInt("coins", 5000).commit();
        VegasSlotsActivity activity = start();
        assertTrue(tap(scene(), "Buy Coins"));
        assertEquals("Coins: 5000", ((CCLabel) activity.buyCoinLayer.getChildren().get(0)).getString());
        assertTrue(tap(activity.buyCoinLayer, "8000 Coins"));
        // The log shows COIN8000 reached actuallyBuyProduct.
        assertTrue(logged("actuallyBuyProduct and SKU" + COIN8000));
        assertTrue(tap(activity.buyCoinLayer, "Back"));
        // Back removed the coins view from the main menu layer it was added to.
        assertFalse(scene().getChildren().get(0).getChildren().contains(activity.buyCoinLayer));
    }

    @Test
    public void billingSetUpRestoresNothingFromTheUnpaidService() throws Exception {
        registerBilling();
        start();
        awaitLog("Query inventory finished");
        // The unpaid service owns nothing, so the owned set is empty and no ad removal is stored.
        assertTrue(logged("Hooray, IAB is fully set up!") && logged("owned: []"));
        assertFalse(prefs().contains("isAdRemoved"));
    }

    @Test
    public void withoutBillingSetUpFailsAndABuyAsksToRetry() {
        // Nothing answers the bind, so setup fails and a buy only asks for a retry.
        VegasSlotsActivity activity = start();
        assertTrue(logged("Problem setting up In-app Billing"));
        activity.actuallyBuyProduct(COIN8000);
        assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedBuyAndUnverifiedPurchaseShowTheError() throws Exception {
        registerBilling();
        VegasSlotsActivity activity = start();
        awaitLog("Query inventory finished");
        tap(scene(), "Buy Coins");
        tap(activity.buyCoinLayer, "8000 Coins");
        // The unpaid service refuses the buy intent, so the flow ends at once with an error.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
        SharedPref.putValue("coins", 100);
        // A signature that does not verify against the app's key.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PURCHASE)
                .putExtra("INAPP_DATA_SIGNATURE", "bWFkZS11cCBzaWduYXR1cmU=");
        // Request code 1 is not the flow's code, so the helper ignores the result.
        assertFalse(activity.mHelper.handleActivityResult(1, Activity.RESULT_OK, data));
        // 10001 matches the code of the refused buy, so the purchase reaches verify, is rejected
        // and credits nothing.
        activity.onActivityResult(10001, Activity.RESULT_OK, data);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Signature verification failed"));
        assertEquals(100, SharedPref.getIntValue("coins", 0));
    }

    @Test
    public void consumedPurchaseProvisionsItsCoins() throws Exception {
        VegasSlotsActivity activity = start();
        SharedPref.putValue("coins", 100);
        // Calls the consume listener directly with a success result, without the service or a
        // signature check: 100 + 8000 = 8100.
        activity.mConsumeFinishedListener.onConsumeFinished(new Purchase("inapp", PURCHASE, "signature"), new IabResult(0, "Consumed"));
        assertEquals(8100, SharedPref.getIntValue("coins", 0));
        assertEquals("8000 Coins Bought Successfully!", ShadowToast.getTextOfLatestToast());
    }
}
