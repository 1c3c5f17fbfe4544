// Stand-in for the ads SDK's interstitial ad: there is no ad server, so every load fails.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        // Fails synchronously; the SDK loads asynchronously.
        callback.onAdFailedToLoad(new LoadAdError("No ad server: " + adUnitId));
    }

    public void show(Activity activity) {
    }
}
