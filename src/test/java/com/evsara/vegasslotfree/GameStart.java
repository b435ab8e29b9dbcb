/*
 * Robolectric helpers the activity tests share: billing bound to UnpaidBillingService, a start
 * through the launcher intent, waiting on log text while billing threads run, and menu taps by
 * label; the one test here starts the game with billing and prints the running scene's layers.
 */
package com.evsara.vegasslotfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.UnpaidBillingService;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: the game on the Robolectric host, with Play's billing stand-in as the device's service. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * Must run before start, so the bind the activity makes while starting reaches this service.
     */
    static void registerBilling() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new UnpaidBillingService());
    }

    static VegasSlotsActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenvator.tigersfireslots");
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(VegasSlotsActivity.class, launcher).setup().get();
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
    }

    /** Runs the main looper while the billing helper's threads work, until a log line holds the text. */
    static void awaitLog(String text) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, then returns without failing, so
        // callers assert afterwards; idle() runs what the billing threads posted.
        for (int i = 0; i < 500 && !logged(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the menu item labelled text under the node, as a player would. */
    static boolean tap(CCNode node, String text) {
        for (CCNode child : node.getChildren()) {
            // Takes the item's first child as its label.
            if (child instanceof CCMenuItem && ((CCLabel) child.getChildren().get(0)).getString().equals(text)) {
                ((CCMenuItem) child).activate();
                return true;
            }
            // Depth first, so the earliest match in child order is tapped.
            if (tap(child, text))
                return true;
        }
        return false;
    }

    @Test
    public void startTheGame() throws InterruptedException {
        // Echoes log lines to standard output.
        ShadowLog.stream = System.out;
        registerBilling();
        start();
        awaitLog("Query inventory finished");
        for (CCNode layer : CCDirector.sharedDirector().getRunningScene().getChildren())
            System.out.println("Running scene layer: " + layer.getClass().getSimpleName());
    }
}
