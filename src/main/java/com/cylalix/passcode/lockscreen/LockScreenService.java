/*
 * Keeps a ScreenStateReceiver registered for screen-on and screen-off broadcasts for as long as
 * the service lives. onCreate registers it and sets the static isScreenReceiverRegistered flag; on
 * API 26 and up it also creates a notification channel and promotes itself to the foreground with
 * an ongoing notification. onDestroy unregisters only when the flag is set. START_STICKY asks the
 * system to recreate the service after it is killed, and binding returns null.
 */
package com.cylalix.passcode.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class LockScreenService extends Service {

    private BroadcastReceiver screenStateReceiver;
    SharedPreferences prefs;
    /**
     * Static, so the value is shared by every instance of the service in the process and can be
     * read without one.
     */
    public static boolean isScreenReceiverRegistered = false;

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The priority only affects ordering among receivers of ordered broadcasts for these
        // actions.
        filter.setPriority(999);

        screenStateReceiver = new ScreenStateReceiver();

        registerReceiver(screenStateReceiver, filter);

        isScreenReceiverRegistered = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the id that createNotificationChannel registers, or the notification is
            // posted to a channel that does not exist.
            String CHANNEL_ID = "my_service_channelid";
            NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(notificationManager);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();

            // The id names the notification for later updates and must be non-zero for
            // startForeground.
            startForeground(127, notification);
        }

    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager notificationManager){
        String channelId = "my_service_channelid";
        String channelName = "Lock Screen Running";
        // The channel is built with high importance and lowered to none before it is registered,
        // so it is created with no importance.
        NotificationChannel channel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting the service does nothing beyond onCreate; the return value only asks for a
        // restart after the system kills it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // A short toast with its default view is shown when the app's task is removed from
        // recents; the service itself is not stopped here.
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        View view = toast.getView();
        toast.setView(view);
        toast.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isScreenReceiverRegistered) {
            // The flag is cleared before unregistering, so a second onDestroy does not unregister
            // the same receiver twice.
            isScreenReceiverRegistered = false;
            unregisterReceiver(screenStateReceiver);
        }

    }
}
