/*
 * Main menu with two buttons: Buy Coins adds a new CoinsView on top of this layer and records it
 * as the activity's buyCoinLayer, and More Games calls the activity's moreGames.
 */
package com.evsara.vegasslotfree.Layers;

import com.evsara.vegasslotfree.VegasSlotsActivity;
import com.evsara.vegasslotfree.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;

public class MainMenuLayer extends CCLayer {
    public MainMenuLayer() {
        CCMenu menu = CCMenu.menu(
                CCMenuItemLabel.item(CCLabel.makeLabel("Buy Coins", "Arial", 40), this, "buyCoins"),
                CCMenuItemLabel.item(CCLabel.makeLabel("More Games", "Arial", 40), this, "moreGames"));
        menu.setPosition(480 * Macros.m_fScaleX, 320 * Macros.m_fScaleY);
        addChild(menu);
    }

    /**
     * The cast throws ClassCastException if the director runs any other activity type.
     */
    static VegasSlotsActivity activity() {
        return (VegasSlotsActivity) CCDirector.sharedDirector().getActivity();
    }

    public void buyCoins(Object sender) {
        // Each tap adds a new view, replacing the stored reference.
        activity().buyCoinLayer = new CoinsView();
        addChild(activity().buyCoinLayer);
    }

    public void moreGames(Object sender) {
        activity().moreGames();
    }
}
