/*
 * Static helpers that read and write the locker on/off flag, stored under Constant.LOCK_STATUS in
 * the app's default shared preferences.
 */
package com.cylalix.passcode.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {
    public static void setLockerStatus(Context context, Boolean status){
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constant.LOCK_STATUS,status);
        editor.apply();
    }
    public static Boolean getLockerStatus(Context context){
        SharedPreferences preferences = getSharedPreferences(context);
        // Returns false when the flag has never been written.
        return preferences.getBoolean(Constant.LOCK_STATUS, false);
    }
    /**
     * The default preferences file is separate from the named "SettingPreference" file used by the
     * other screens.
     */
    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }
}
