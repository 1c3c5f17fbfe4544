// Stand-in for the ads SDK's app-open ad: there is no ad server, so every load fails.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            AppOpenAdLoadCallback callback) {
        // This fails synchronously, unlike the SDK's asynchronous load.
        callback.onAdFailedToLoad(new LoadAdError("No ad server: " + adUnitId));
    }

    public void show(Activity activity) {
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
