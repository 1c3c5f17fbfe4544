/*
 * Reacts to boot-completed and screen-off broadcasts by opening LockScreenActivity, provided the
 * locker flag from PreferenceData is on or LockScreenService.isScreenReceiverRegistered is true.
 * On boot it also starts LockScreenService, as a foreground service from Android O on. On
 * screen-off it opens the lock screen only while MyApplication.isActivityVisible() returns false.
 * From Android S the activity is started directly; below that it is launched by an AlarmManager
 * alarm set for the current moment. Every exception is caught and ignored, so a failure produces
 * no lock screen and no error.
 */
package com.cylalix.passcode.lockscreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;
import java.util.Objects;

public class ScreenStateReceiver extends BroadcastReceiver {

    /**
     * Static and replaced on each handled broadcast, so it holds the last lock screen intent that
     * was built.
     */
    public static Intent LockIntent;
    SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            sharedPreferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

            boolean lockerStatus = PreferenceData.getLockerStatus(context);

            // Either condition is enough. Actions other than the two handled below pass through
            // both branches and do nothing.
            if ((lockerStatus) || (LockScreenService.isScreenReceiverRegistered)){

                if(Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)){

                    try {
                        LockIntent = new Intent(context, LockScreenActivity.class);
                        // NEW_TASK is needed because a receiver's context has no task of its own.
                        // CLEAR_TOP closes activities above an existing LockScreenActivity in its
                        // task instead of stacking another copy.
                        LockIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            context.startActivity(LockIntent);
                        }else {
                            // The alarm time is the current time, so it fires at once and opens
                            // the activity through this pending intent.
                            PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, LockIntent, 0);
                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            long triggerTime = Calendar.getInstance().getTimeInMillis();
                            // setExact exists from KitKat on; before that, set() delivered alarms
                            // at the exact time.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                            } else {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                            }
                        }

                        // From Android O a service started from the background must go through
                        // startForegroundService, and the service then has to call startForeground
                        // shortly after.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            context.startForegroundService(new Intent(context, LockScreenService.class));
                        } else {
                            context.startService(new Intent(context, LockScreenService.class));
                        }

                    }catch (IllegalStateException e){
                        //ignore
                    }

                }else if(Objects.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)){

                    try {
                        // Locks only when isActivityVisible() returns false; otherwise a
                        // screen-off broadcast is ignored.
                        if (!MyApplication.isActivityVisible()){
                            LockIntent = new Intent(context, LockScreenActivity.class);
                            LockIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                context.startActivity(LockIntent);
                            } else {
                                PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, LockIntent, 0);
                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                long triggerTime = Calendar.getInstance().getTimeInMillis();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                                } else {
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                                }
                            }
                        }

                    }catch (IllegalStateException e){
                        //ignore
                    }



                }



            }



        } catch (Exception e) {
            //ignore
        }
    }

}
