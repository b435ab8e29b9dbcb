/* Stand-in for the cocos2d-android engine: nothing is drawn. */
package org.cocos2d.sound;

import android.util.Log;

/**
 * realesAllSounds only logs here; the engine releases its loaded sounds.
 */
public class SoundEngine {
    private static final SoundEngine engine = new SoundEngine();
    private boolean paused;

    public static SoundEngine sharedEngine() {
        return engine;
    }

    public void pauseSound() {
        paused = true;
    }

    public void resumeSound() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void realesAllSounds() {
        Log.d("SoundEngine", "realesAllSounds");
    }
}
