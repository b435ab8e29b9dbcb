/* Stand-in for the cocos2d-android engine: nothing is drawn. */
package org.cocos2d.nodes;

import android.app.Activity;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

/**
 * Only records view, size, scene and pause flag; orientation, frame-interval and FPS calls do
 * nothing here, unlike the engine, which applies them.
 */
public class CCDirector {
    private static final CCDirector director = new CCDirector();
    private View view;
    private CGSize screenSize;
    private CCScene runningScene;
    private boolean paused;

    public static CCDirector sharedDirector() {
        return director;
    }

    public void attachInView(View view) {
        this.view = view;
        screenSize = null;
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    public void setDeviceOrientation(int orientation) {
    }

    public CGSize winSize() {
        return screenSize != null ? screenSize : CGSize.make(view.getWidth(), view.getHeight());
    }

    public void setScreenSize(float width, float height) {
        screenSize = CGSize.make(width, height);
    }

    public void setAnimationInterval(double interval) {
    }

    public void setDisplayFPS(boolean display) {
    }

    public void runWithScene(CCScene scene) {
        runningScene = scene;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public boolean getIsPaused() {
        return paused;
    }
}
