/*
 * Scales a 960x640 design to the window: INIT_SIZE_SCALE sets both factors from the director's
 * window size, e.g. 1920x1080 gives 2 and 1.6875; until it runs both stay 1.
 */
package com.evsara.vegasslotfree.common;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class Macros {
    /** The window's scale against the 960x640 design. */
    public static float m_fScaleX = 1, m_fScaleY = 1;

    public static void INIT_SIZE_SCALE() {
        CGSize size = CCDirector.sharedDirector().winSize();
        m_fScaleX = size.width / 960;
        m_fScaleY = size.height / 640;
    }
}
