/*
 * Robolectric tests for LockScreenService, ScreenStateReceiver and the boot broadcast. Screen-off
 * opens LockScreenActivity only when the locker status is on and the lock is not already visible.
 * Boot, with the locker on, starts both the lock and the service.
 */
package com.cylalix.passcode.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Jobs 10 and 11: the lock service, its screen receiver, and the boot receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both flags are static and survive from test to test in one process. Reset them, or an
        // earlier test makes the lock look visible or the receiver look registered, and the
        // service skips locking or registering.
        MyApplication.activityFinished();
        LockScreenService.isScreenReceiverRegistered = false;
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // idle() delivers the broadcast queued on the main looper before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private boolean screenReceiverRegistered() {
        // The receiver counts as registered when something answers SCREEN_OFF, which is also how
        // the check after destroy() shows it was unregistered.
        return !shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty();
    }

    @Test
    public void serviceRunsInTheForegroundAndLocksOnScreenOff() {
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create();
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("my_service_channelid", notification.getChannelId());
        assertEquals(R.drawable.icon_notification, notification.getSmallIcon().getResId());
        assertTrue(screenReceiverRegistered());

        // The status is set after the service was created, so the receiver must read it at
        // broadcast time.
        PreferenceData.setLockerStatus(app, true);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));

        controller.destroy();
        assertFalse(screenReceiverRegistered());
    }

    @Test
    public void screenOffLocksNothingWhenOffOrAlreadyShown() {
        ScreenStateReceiver receiver = new ScreenStateReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        // The locker status is off by default, so nothing starts.
        assertNull(shadowOf(app).getNextStartedActivity());

        PreferenceData.setLockerStatus(app, true);
        // The status is on now, but the visible flag blocks a second lock.
        MyApplication.activityResumed();
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootStartsTheLockAndTheServiceWhenEnabled() {
        PreferenceData.setLockerStatus(app, true);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LockScreenActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app).getNextStartedService()));
    }
}
