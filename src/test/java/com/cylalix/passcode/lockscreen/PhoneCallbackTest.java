/*
 * Changes the call state on Robolectric's TelephonyManager shadow, which notifies the
 * PhoneCallback that MyApplication.onCreate registered. setUp clears the visible and ringing flags
 * and turns the locker on, so each test starts from an unlocked, idle state.
 */
package com.cylalix.passcode.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Job 13: calls push the lock aside, through the PhoneCallback that MyApplication registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallbackTest {

    private Application app;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        MyApplication.activityFinished();
        MyApplication.ringingFalse();
        PreferenceData.setLockerStatus(app, true);
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aCallClosesAShownLockAndIdleReopensOne() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // A ringing call finishes a lock that is on screen.
        assertTrue(lock.isFinishing());

        MyApplication.activityResumed();
        // When the call ends, LockScreenActivity is started again; the visible flag was set just
        // before, as a resumed lock would leave it.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), className(reopened));
    }

    @Test
    public void aCallStopsTheServiceOnceAndIdleRestartsItOnce() {
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing followed by off-hook makes exactly one stop request, as the empty second read
        // proves.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app).getNextStoppedService()));
        assertNull(shadowOf(app).getNextStoppedService());

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Two idle states in a row start the service only once, because the first one clears the
        // ringing flag.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
