/* Stand-in for the Chartboost bridge: it logs what it is asked and opens Chartboost's more-apps page. */
package com.social.ChartboostX;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

public class ChartboostXBridge {
    private static void log(String call) {
        Log.d("ChartboostXBridge", call);
    }

    public static void initChartboostXBridge(Activity activity) {
        log("initChartboostXBridge");
    }

    public static void setAppId(String appId) {
        log("setAppId " + appId);
    }

    public static void setAppSignature(String appSignature) {
        log("setAppSignature " + appSignature);
    }

    public static void install() {
        log("install");
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static void cacheMoreApps() {
        log("cacheMoreApps");
    }

    public static void cacheInterstitial() {
        log("cacheInterstitial");
    }

    public static void showMoreApps() {
        Chartboost.showMoreApps("Default");
    }
}
