/*
 * Robolectric tests for LockSettingActivity and the PIN, wallpaper and store screens it opens.
 * Every screen shares the "SettingPreference" file. "LockScreen" and "finishActivity" (1 for off,
 * 2 for on) carry the lock switch, while the locker status decides whether LockScreenService is
 * started or stopped. Screens are opened by replaying the intents the settings screen fired, so
 * each test follows the same path a user would.
 */
package com.cylalix.passcode.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 9: the settings screen and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
    }

    private LockSettingActivity settings() {
        return Robolectric.buildActivity(LockSettingActivity.class).setup().get();
    }

    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void opensWithStoredStateAndRestartsTheServiceWhenEnabled() {
        // "finishActivity" = 2 on its own is enough for the screen to show the lock as on, set the
        // locker status and start the service as soon as it opens.
        prefs.edit().putInt("finishActivity", 2).putBoolean("sound", true).commit();
        LockSettingActivity activity = settings();

        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals(R.drawable.on, icon(activity, R.id.lock_off_on));
        assertEquals(R.drawable.on, icon(activity, R.id.sound_off_on));
        assertTrue(PreferenceData.getLockerStatus(app));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void asksForPhoneStateAndExplainsADenial() {
        LockSettingActivity activity = settings();
        // Opening the settings screen asks for READ_PHONE_STATE straight away.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial delivered for request code 100 opens a dialog with the permissions_denial text.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.permissions_denial), message.getText().toString());
    }

    /** Sets a PIN through FirstPinCodeActivity and hands its result back to the settings screen. */
    private LockSettingActivity enableLock(boolean canDrawOverlays) {
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        LockSettingActivity activity = settings();
        // Any service start made while the screen opened is cleared, so the assertions later see
        // only the start caused by enabling the lock.
        shadowOf(app).clearStartedServices();
        click(activity, R.id.screenlock);
        // With the lock off, the switch opens FirstPinCodeActivity for a result. The same intent
        // is replayed below, so the result matches that request.
        Intent pinIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FirstPinCodeActivity.class.getName(), pinIntent.getComponent().getClassName());

        FirstPinCodeActivity pin = Robolectric.buildActivity(FirstPinCodeActivity.class, pinIntent).setup().get();
        ((EditText) pin.findViewById(R.id.mypin)).setText("4321");
        click(pin, R.id.code);
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertEquals("4321", prefs.getString("code", null));
        // The PIN screen itself stores the code and sets "finishActivity" to 2 before returning
        // RESULT_OK.
        assertEquals(2, prefs.getInt("finishActivity", 0));

        // receiveResult reaches the settings screen's result handling, where overlay permission
        // decides whether the lock really turns on.
        shadowOf(activity).receiveResult(pinIntent, Activity.RESULT_OK, null);
        return activity;
    }

    @Test
    public void turningTheLockOnWithOverlayPermissionStartsTheService() {
        LockSettingActivity activity = enableLock(true);

        // With overlay permission, the result turns "LockScreen" on, sets the locker status,
        // starts the service and switches the icon to on.
        assertTrue(prefs.getBoolean("LockScreen", false));
        assertTrue(PreferenceData.getLockerStatus(app));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.on, icon(activity, R.id.lock_off_on));
    }

    @Test
    public void turningTheLockOnWithoutOverlayPermissionLeavesItOff() {
        // Without overlay permission, the result undoes the PIN screen's "finishActivity" = 2 back
        // to 1. It leaves the lock off, starts no service, shows a toast and relaunches the
        // settings screen in place of itself.
        LockSettingActivity activity = enableLock(false);

        assertFalse(prefs.getBoolean("LockScreen", true));
        assertEquals(1, prefs.getInt("finishActivity", 0));
        assertFalse(PreferenceData.getLockerStatus(app));
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals("Allow Permission to Enable Lock Screen", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(LockSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstPinAsksForOverlayPermissionAndRefusesShortCodes() {
        ShadowSettings.setCanDrawOverlays(false);
        FirstPinCodeActivity pin = Robolectric.buildActivity(FirstPinCodeActivity.class).setup().get();
        // The first PIN screen sends the user to the overlay permission settings as soon as it
        // opens, if permission is missing.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(pin).getNextStartedActivity().getAction());

        ((EditText) pin.findViewById(R.id.mypin)).setText("123");
        click(pin, R.id.code);
        assertEquals("Enter 4 Digit Code", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        assertFalse(prefs.contains("code"));
        assertFalse(prefs.getBoolean("LockScreen", true));
    }

    @Test
    public void turningTheLockOffStopsTheService() {
        // Both keys are stored as on, so the switch click goes down the turn-off path:
        // "LockScreen" false, "finishActivity" 1, locker status off, service stopped, icon of.
        prefs.edit().putBoolean("LockScreen", true).putInt("finishActivity", 2).commit();
        LockSettingActivity activity = settings();
        click(activity, R.id.screenlock);

        assertFalse(prefs.getBoolean("LockScreen", true));
        assertEquals(1, prefs.getInt("finishActivity", 0));
        assertFalse(PreferenceData.getLockerStatus(app));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.of, icon(activity, R.id.lock_off_on));
    }

    @Test
    public void soundSwitchFlips() {
        LockSettingActivity activity = settings();
        // Starting from the default off, each click flips "sound" and its icon.
        click(activity, R.id.sound);
        assertTrue(prefs.getBoolean("sound", false));
        assertEquals(R.drawable.on, icon(activity, R.id.sound_off_on));
        click(activity, R.id.sound);
        assertFalse(prefs.getBoolean("sound", true));
        assertEquals(R.drawable.of, icon(activity, R.id.sound_off_on));
    }

    @Test
    public void changingThePinStoresFourCharactersOnly() {
        LockSettingActivity activity = settings();
        // Changing the key opens PinCodeActivity with a plain start, not for a result.
        click(activity, R.id.changekey);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinCodeActivity.class.getName(), intent.getComponent().getClassName());

        PinCodeActivity pin = Robolectric.buildActivity(PinCodeActivity.class, intent).setup().get();
        EditText code = pin.findViewById(R.id.mypin);
        // "12" is refused with a toast; "9876" is stored and closes the screen.
        code.setText("12");
        click(pin, R.id.code);
        assertEquals("Enter 4 Digit Code", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());

        code.setText("9876");
        click(pin, R.id.code);
        assertEquals("9876", prefs.getString("code", null));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void chosenBackgroundIsStoredAndShownOnTheLockScreen() {
        LockSettingActivity activity = settings();
        click(activity, R.id.background);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());

        WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        // Picking bg7 stores "selecttheme" = 7, shows a toast and closes the picker. A lock screen
        // opened afterwards reads the same file and shows bg7.
        click(wallpaper, R.id.bg7);
        assertEquals(7, prefs.getInt("selecttheme", 0));
        assertEquals("Background Selected", ShadowToast.getTextOfLatestToast());
        assertTrue(wallpaper.isFinishing());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ImageView shown = lock.wrapperView.findViewById(R.id.imgBackground);
        assertEquals(R.drawable.bg7, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deviceLockOpensTheSystemPasswordScreen() {
        LockSettingActivity activity = settings();
        click(activity, R.id.default_lock);
        // The device lock row hands off to the platform's set-new-password screen.
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void linksOpenTheStoreAndShareTheStoreLink() {
        LockSettingActivity activity = settings();
        // The same "details?id=<package>" suffix is used both for the market link and for the web
        // link that is shared.
        String store = "details?id=" + app.getPackageName();

        click(activity, R.id.rateapp);
        assertEquals("market://" + store, shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.moreapp);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://developer"));
        click(activity, R.id.privacy);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        click(activity, R.id.shareapp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a send intent in a chooser, and the text it carries is the web store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/" + store, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStore() {
        LockSettingActivity activity = settings();
        // With checkActivities(true), starting an intent that nothing resolves throws. Only the
        // web link is registered, so the market link fails and rate has to fall back to the web.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

        click(activity, R.id.rateapp);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backOffersRateAppOnceThenMoreAppsAndExitCloses() {
        LockSettingActivity activity = settings();

        // The first back press offers rate_app. Rating opens the market details page and stores
        // "end_rate_app" = 2; the default of 1 in the read proves it was written.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button rate = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.rate_app), rate.getText().toString());
        rate.performClick();
        // Dialog button clicks are posted to the main looper, so idle() runs their handlers before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details"));
        assertEquals(2, prefs.getInt("end_rate_app", 1));

        // After rating, back offers more_apps instead, and the negative button closes the screen.
        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.more_apps), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
