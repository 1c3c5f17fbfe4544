package com.cylalix.passcode.lockscreen;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Application class: starts the app-open ad manager and the call listener, and keeps the state
 * that the lock screen, the screen receiver and the call listener share.
 */
public class MyApplication extends Application {

    /**
     * Whether the lock screen is showing: set when it resumes, cleared when it pauses or finishes.
     */
    private static boolean activityVisible;
    /**
     * Set while a call has stopped the lock service, so that idle restarts it only once.
     */
    private static boolean ringing;

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager keeps itself alive through the callbacks it registers, so the new instance
        // is not stored.
        new AppOpenManager(this);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the platform refuses the listener; the app runs on without it.
        try {
            // The listener gets call-state changes only. The tests drive it through the telephony
            // shadow's setCallState.
            telephonyManager.listen(new PhoneCallback(this), PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
        }
    }

    /**
     * These flags are static, so they last as long as the process. The tests reset them in setUp.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * This clears the same flag as activityPaused.
     */
    public static void activityFinished() {
        activityVisible = false;
    }

    public static boolean isRinging() {
        return ringing;
    }

    public static void ringingTrue() {
        ringing = true;
    }

    public static void ringingFalse() {
        ringing = false;
    }
}
