/* Stand-in for the cocos2d-android engine: nothing is drawn. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    protected CCNode target;
    protected String selector;

    /** What the engine does on a tap: calls the target's public method selector(Object sender). */
    public void activate() {
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
