/*
 * One shared instance wrapping the cocos2d sound engine; initialize must come before pauseMusic or
 * stopMusic, as engine is null until then.
 */
package com.evsara.vegasslotfree.common;

import org.cocos2d.sound.SoundEngine;

public class SoundManager {
    private static final SoundManager manager = new SoundManager();
    private SoundEngine engine;

    public static SoundManager sharedSoundManager() {
        return manager;
    }

    public void initialize() {
        engine = SoundEngine.sharedEngine();
    }

    public void pauseMusic() {
        engine.pauseSound();
    }

    public void stopMusic() {
        engine.realesAllSounds();
    }
}
