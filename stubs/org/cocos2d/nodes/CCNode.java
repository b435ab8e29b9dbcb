/* Stand-in for the cocos2d-android engine: nothing is drawn. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

/**
 * The cleanup argument is ignored here; the engine then stops the node's actions.
 */
public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private CCNode parent;
    protected float x, y;

    public void addChild(CCNode child) {
        children.add(child);
        child.parent = this;
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null)
            parent.children.remove(this);
        parent = null;
    }
}
