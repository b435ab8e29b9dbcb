/*
 * Int reads and writes on the default shared preferences of the director's activity; initialize
 * must run first, since prefs is null until then.
 */
package com.evsara.vegasslotfree.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.cocos2d.nodes.CCDirector;

public class SharedPref {
    private static SharedPreferences prefs;

    public static void initialize() {
        prefs = PreferenceManager.getDefaultSharedPreferences(CCDirector.sharedDirector().getActivity());
    }

    public static int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void putValue(String key, int value) {
        // commit writes to storage synchronously before returning.
        prefs.edit().putInt(key, value).commit();
    }
}
