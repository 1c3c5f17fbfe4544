/*
 * Shows an app-open ad when the process returns to the foreground. The constructor registers the
 * same object in two places. As activity callbacks on the application, it keeps currentActivity on
 * the activity that most recently started or resumed, and clears it when that activity is
 * destroyed. As a process lifecycle observer, it gets ON_START and starts a new ad load. A loaded
 * ad is shown on whatever activity is current when the load finishes. A failed load is only
 * logged.
 */
package com.cylalix.passcode.lockscreen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads and shows an app-open ad each time the app comes to the foreground. ON_START reaches
 * onStart() through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    private final MyApplication myApplication;
    /**
     * The activity in front, on which a loaded ad is shown.
     */
    private Activity currentActivity;

    /**
     * Registration happens here, so the manager starts working as soon as it is built, and the
     * application's callback list keeps a reference to it.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        // The process lifecycle sends ON_START once, when the first activity starts after all were
        // stopped, so moving between the app's own activities does not start another load.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // A fresh request is built for each foreground entry, and nothing is cached, so every
        // ON_START starts a separate load.
        AdRequest adRequest = new AdRequest.Builder().build();
        AppOpenAd.load(myApplication, "YOUR_APP_OPEN_AD_UNIT_ID", adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        // The load finishes later, by which point the user may have left or every
                        // activity may be gone, so the ad is dropped rather than shown with no
                        // activity.
                        if (currentActivity != null) {
                            appOpenAd.show(currentActivity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Nothing retries here; the next load only happens at the next ON_START.
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * The empty callbacks only satisfy the interface; currentActivity is tracked by the started,
     * resumed and destroyed callbacks alone.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Updating on both started and resumed keeps the target set to the activity moving to the
        // front, even before it resumes.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the current one. An older
        // activity finishing after a newer one took over must not wipe the newer reference.
        // Clearing it also stops the manager from holding a destroyed activity.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
