/* Stand-in for AppLovin's interstitial ad: it only logs what it is asked. */
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {
    public static void show(Activity activity) {
        Log.d("AppLovin", "show interstitial");
    }
}
