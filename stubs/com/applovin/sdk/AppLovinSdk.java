/* Stand-in for AppLovin's ad SDK: it only logs what it is asked. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.d("AppLovin", "initializeSdk");
    }
}
