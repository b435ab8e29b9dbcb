/* Stand-in for Chartboost's ad SDK: it logs what it is asked and keeps whether a page shows. */
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {
    private static boolean showing;

    public static void showMoreApps(String location) {
        Log.d("Chartboost", "showMoreApps " + location);
        showing = true;
    }

    /** Closes a showing page and answers true; else false. */
    public static boolean onBackPressed() {
        boolean closed = showing;
        showing = false;
        Log.d("Chartboost", "onBackPressed " + closed);
        return closed;
    }
}
