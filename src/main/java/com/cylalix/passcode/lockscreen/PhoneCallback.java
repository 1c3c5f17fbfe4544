/*
 * Phone-state listener that steps the lock screen aside during calls and restores it afterwards,
 * while the other callbacks only write logs. onCallStateChanged hands each state to
 * handleCallState, which acts only when PreferenceData reports the locker enabled. Ringing or
 * off-hook closes LockScreenActivity when MyApplication reports it visible, or else stops
 * LockScreenService once and sets the ringing mark in MyApplication. Idle reopens the activity in
 * the visible case, or restarts the service only when that ringing mark is set, clearing it first,
 * so the stop and restart stay paired across one call.
 */
package com.cylalix.passcode.lockscreen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class PhoneCallback extends PhoneStateListener {

    public static final String LOG_TAG = "PhoneCallback";
    /**
     * Used to read the locker status and to start activities and services, not necessarily an
     * Activity.
     */
    private final Context context;

    public PhoneCallback(Context context) {
        this.context = context;
    }

    /**
     * Carries out the lock screen changes for a call state.
     */
    private void handleCallState(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                try {
                    Boolean lockerEnabled = PreferenceData.getLockerStatus(context);
                    if (lockerEnabled) {
                        if (MyApplication.isActivityVisible()) {
                            Intent intent = new Intent(context, LockScreenActivity.class);
                            // Needed because starting an activity from a non-Activity context
                            // requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // Only restarts the service when a call stopped it, so an idle report
                            // with no call before it leaves the service alone.
                            if (MyApplication.isRinging()) {
                                MyApplication.ringingFalse();
                                // From API 26 a service started from the background must be
                                // started as a foreground service.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent serviceIntent = new Intent(context, LockScreenService.class);
                                    context.startForegroundService(serviceIntent);
                                } else {
                                    Intent serviceIntent = new Intent(context, LockScreenService.class);
                                    context.startService(serviceIntent);
                                }

                            }

                        }


                    }
                } catch (Exception e) {
                }
                //Device call state: No activity.
                break;
            // Both states share one path, so the move from ringing to off-hook during a single
            // call is handled like a repeat.
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                try {
                    Boolean lockerEnabled = PreferenceData.getLockerStatus(context);
                    if (lockerEnabled) {

                        if (MyApplication.isActivityVisible()) {
                            LockScreenActivity.closeActivity();
                        } else {
                            // The ringing mark makes repeated ringing and off-hook reports within
                            // one call stop the service only once.
                            if (!MyApplication.isRinging()) {
                                MyApplication.ringingTrue();
                                Intent serviceIntent = new Intent(context, LockScreenService.class);
                                context.stopService(serviceIntent);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                //Ringing or off-hook: a call is arriving, dialing, active or on hold.
                break;
            default:
                break;
        }
    }

    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {

        // Returns without calling the superclass or logging unless both fine location and
        // phone-state access are granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        super.onCellInfoChanged(cellInfo);
        Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
    }

    @Override
    public void onDataActivity(int direction) {
        super.onDataActivity(direction);
        // Turns each data direction constant into a log line; values outside the five known ones
        // are logged as warnings with their number.
        switch (direction) {
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_DORMANT");
                break;
            case TelephonyManager.DATA_ACTIVITY_IN:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_IN");
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_INOUT");
                break;
            case TelephonyManager.DATA_ACTIVITY_NONE:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_NONE");
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_OUT");
                break;
            default:
                Log.w(LOG_TAG, "onDataActivity: UNKNOWN " + direction);
                break;
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        // An exception while building the text only skips this log entry.
        try {
            String output = "onServiceStateChanged: " + serviceState + "\n";
            output += "onServiceStateChanged: getOperatorAlphaLong " + serviceState.getOperatorAlphaLong() + "\n";
            output += "onServiceStateChanged: getOperatorAlphaShort " + serviceState.getOperatorAlphaShort() + "\n";
            output += "onServiceStateChanged: getOperatorNumeric " + serviceState.getOperatorNumeric() + "\n";
            output += "onServiceStateChanged: getIsManualSelection " + serviceState.getIsManualSelection() + "\n";
            output += "onServiceStateChanged: getRoaming " + serviceState.getRoaming() + "\n";
            output += "onServiceStateChanged: " + serviceStateToString(serviceState.getState());

            Log.i(LOG_TAG, output);
        } catch (Exception e) {
        }
    }


    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        handleCallState(state);
    }


    /**
     * Names the four known service states for the log; any other value gives "UNKNOWN_STATE".
     */
    private String serviceStateToString(final int state) {
        switch (state) {
            case ServiceState.STATE_POWER_OFF:
                return "STATE_POWER_OFF";
            case ServiceState.STATE_IN_SERVICE:
                return "STATE_IN_SERVICE";
            case ServiceState.STATE_EMERGENCY_ONLY:
                return "STATE_EMERGENCY_ONLY";
            case ServiceState.STATE_OUT_OF_SERVICE:
                return "STATE_OUT_OF_SERVICE";
            default:
                return "UNKNOWN_STATE";
        }
    }
}
