/* Stand-in for the cocos2d-android engine: nothing is drawn. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemLabel extends CCMenuItem {
    public static CCMenuItemLabel item(CCNode label, CCNode target, String selector) {
        CCMenuItemLabel item = new CCMenuItemLabel();
        item.addChild(label);
        item.target = target;
        item.selector = selector;
        return item;
    }
}
