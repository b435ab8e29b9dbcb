/*
 * Shows the stored coin total above a menu of coin packs, ad removal and Back; a tapped pack's
 * product ID goes to the activity's purchase call, and Back removes the layer from its parent.
 */
package com.evsara.vegasslotfree.Layers;

import com.evsara.vegasslotfree.common.Macros;
import com.evsara.vegasslotfree.common.SharedPref;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCLabel;

public class CoinsView extends CCLayer {
    private static final String[] SKUS = { "com.fenvator.pharaohcasinoslots.coint1k", "com.fenvator.pharaohcasinoslots.coin3k2",
            "com.fenvator.pharaohcasinoslots.coin8000", "com.fenvator.pharaohcasinoslots.coin20k",
            "com.fenvator.pharaohcasinoslots.coin80k", "com.fenvator.pharaohcasinoslots.coin200k",
            "com.fenvator.pharaohcasinoslots.removeads" };
    private static final String[] NAMES = { "1000 Coins", "3200 Coins", "8000 Coins", "20000 Coins", "80000 Coins",
            "200000 Coins", "Remove Ads" };
    private final CCMenu menu = CCMenu.menu();

    public CoinsView() {
        // Read once when the layer is built, so the label does not follow later changes to the
        // stored coins.
        CCLabel coins = CCLabel.makeLabel("Coins: " + SharedPref.getIntValue("coins", 0), "Arial", 40);
        coins.setPosition(480 * Macros.m_fScaleX, 600 * Macros.m_fScaleY);
        addChild(coins);
        for (String name : NAMES)
            menu.addChild(CCMenuItemLabel.item(CCLabel.makeLabel(name, "Arial", 32), this, "buy"));
        menu.addChild(CCMenuItemLabel.item(CCLabel.makeLabel("Back", "Arial", 32), this, "back"));
        menu.setPosition(480 * Macros.m_fScaleX, 300 * Macros.m_fScaleY);
        addChild(menu);
    }

    public void buy(Object sender) {
        // The pack is found by its index among the menu's children, so NAMES and SKUS must share
        // one order and the buy items must come before Back; e.g. "8000 Coins" is child 2, giving
        // SKUS[2].
        MainMenuLayer.activity().actuallyBuyProduct(SKUS[menu.getChildren().indexOf(sender)]);
    }

    public void back(Object sender) {
        removeFromParentAndCleanup(true);
    }
}
