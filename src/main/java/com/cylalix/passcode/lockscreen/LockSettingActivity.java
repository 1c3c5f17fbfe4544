/*
 * Settings screen for the PIN lock: it switches the lock and the unlock sound on and off and opens
 * the PIN change, wallpaper, system password, store, share and privacy pages. All state lives in
 * the "SettingPreference" preferences, where "LockScreen" and "finishActivity" drive the lock
 * switch, "sound" the sound switch and "end_rate_app" the back dialog. Turning the lock on goes
 * through FirstPinCodeActivity via an activity-result launcher, whose callback rereads the
 * preferences and, when "finishActivity" is 2, marks the locker enabled through PreferenceData and
 * starts LockScreenService. Turning it off clears both keys and stops the service at once.
 */
package com.cylalix.passcode.lockscreen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LockSettingActivity extends AppCompatActivity {

    /**
     * Request code checked in onRequestPermissionsResult, so only the result of this activity's
     * own request is handled.
     */
    private static final int PERMISSION_REQUEST = 100;
    RelativeLayout defaultlock,  rateapp, moreapp, shareapp, privacy ;
    RelativeLayout changekey, background, offdefaultlock, sound;
    /**
     * Copy of the "finishActivity" preference; 2 means the lock should run and shows the switch
     * on, and any other value shows it off.
     */
    int finishActivity;
    /**
     * Switch icons, swapped between the on and of drawables to show the lock and sound state.
     */
    ImageView lockoffon,soundoffon;
    SharedPreferences prefs;
    Context context;
    /**
     * Single permission asked for in checkPermissions; isPermissionGranted reads only the first
     * result because of this.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.ads_in_prefs);
        // Only asks for the phone-state permission; the request is asynchronous, so the rest of
        // onCreate runs before the user answers.
        checkDrawOverlayPermission();
        InitAdmobBanner();
        // The same preference file is read by NumberClass for "code" and "sound", so changes here
        // reach the keypad.
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

        // Defaults to 1 when nothing is stored, so a fresh install shows the lock off and starts
        // no service.
        finishActivity = prefs.getInt("finishActivity", 1);

        lockoffon= findViewById(R.id.lock_off_on);
        soundoffon= findViewById(R.id.sound_off_on);
        defaultlock= findViewById(R.id.screenlock);
        sound= findViewById(R.id.sound);
        changekey= findViewById(R.id.changekey);
        background= findViewById(R.id.background);
        offdefaultlock= findViewById(R.id.default_lock);
        rateapp= findViewById(R.id.rateapp);
        moreapp= findViewById(R.id.moreapp);
        shareapp= findViewById(R.id.shareapp);
        privacy= findViewById(R.id.privacy);

        // Registered in onCreate because a launcher must be registered before the activity reaches
        // the started state.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // The icon follows "LockScreen" alone, read with default true; whether the
                        // lock actually runs is decided by "finishActivity" below.
                        Boolean lockOn = prefs.getBoolean("LockScreen", true);
                        if (lockOn) {
                            lockoffon.setImageResource(R.drawable.on);
                        }
                        finishActivity = prefs.getInt("finishActivity", 1);
                        // Only value 2 enables the lock; any other value leaves the result as an
                        // icon refresh.
                        if (finishActivity == 2) {
                            // From API 25 on, the lock needs the draw-over-other-apps permission;
                            // below that the service is started without checking it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                if (!Settings.canDrawOverlays(LockSettingActivity.this)) {
                                    //Without the draw over permission the lock is switched off again
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("LockScreen", false);
                                    editor.apply();
                                    lockoffon.setImageResource(R.drawable.of);


                                    SharedPreferences.Editor finishEditor = prefs.edit();
                                    finishEditor.putInt("finishActivity", 1);
                                    finishEditor.apply();
                                    PreferenceData.setLockerStatus(LockSettingActivity.this, false);
                                    // Restarting recreates the screen so every switch is redrawn
                                    // from the preferences just reset.
                                    restartActivity(LockSettingActivity.this);
                                    // Uses the application context so the message still shows
                                    // while this instance is finishing.
                                    Toast.makeText(getApplicationContext(), "Allow Permission to Enable Lock Screen", Toast.LENGTH_LONG).show();
                                } else {
                                    PreferenceData.setLockerStatus(LockSettingActivity.this, true);
                                    // From API 26 a service started this way must be started as a
                                    // foreground service, which obliges it to promote itself soon
                                    // after.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        Intent serviceIntent = new Intent(LockSettingActivity.this, LockScreenService.class);
                                        startForegroundService(serviceIntent);
                                    } else {
                                        Intent serviceIntent = new Intent(LockSettingActivity.this, LockScreenService.class);
                                        startService(serviceIntent);
                                    }

                                }
                            }
                            else{
                                // Below API 25 no overlay check is made, and startService is
                                // enough since these versions predate API 26.
                                PreferenceData.setLockerStatus(LockSettingActivity.this, true);
                                Intent serviceIntent = new Intent(LockSettingActivity.this, LockScreenService.class);
                                startService(serviceIntent);
                            }
                        }
                    }
                });

        // Listener setup and the initial icon state share one try block, so an exception skips
        // every step after it without notice.
        try{
            // Reads "LockScreen" with default false: when off, PIN setup is launched and the lock
            // only turns on in the launcher callback; when on, the keys, locker status and service
            // are all turned off right away.
            defaultlock.setOnClickListener(view -> {
                Boolean lockOn=prefs.getBoolean("LockScreen", false);
                if(!lockOn){
                    launcher.launch(new Intent(LockSettingActivity.this, FirstPinCodeActivity.class));
                }
                else{
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("LockScreen", false);
                    editor.apply();
                    lockoffon.setImageResource(R.drawable.of);
                    SharedPreferences.Editor finishEditor = prefs.edit();
                    finishEditor.putInt("finishActivity", 1);
                    finishEditor.apply();
                    PreferenceData.setLockerStatus(LockSettingActivity.this, false);
                    Intent serviceIntent = new Intent(LockSettingActivity.this, LockScreenService.class);
                    stopService(serviceIntent);
                }

            });
            // Flips the "sound" preference that NumberClass reads after a correct PIN to decide
            // whether to play the unlock sound.
            sound.setOnClickListener(view -> {
                Boolean soundOn=prefs.getBoolean("sound", false);
                SharedPreferences.Editor editor = prefs.edit();
                if(!soundOn){
                    editor.putBoolean("sound", true);
                    editor.apply();
                    soundoffon.setImageResource(R.drawable.on);
                }
                else{
                    editor.putBoolean("sound", false);
                    editor.apply();
                    soundoffon.setImageResource(R.drawable.of);
                }

            });

            changekey.setOnClickListener(view -> startActivity(new Intent(LockSettingActivity.this,PinCodeActivity.class)));
            background.setOnClickListener(view -> {
                startActivity(new Intent(LockSettingActivity.this, WallpaperActivity.class));
            });

            // Opens the system screen for a new device password; any failure, such as no handler
            // for the action, is ignored.
            offdefaultlock.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    startActivity(intent);
                }catch (Exception e){}
            });

            // Tries the store app through the market scheme first and falls back to the store web
            // page when no app handles it.
            rateapp.setOnClickListener(view -> {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +appPackageName)));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +appPackageName)));
                }
            });

            // Shares the store page link for this package as plain text through a chooser; any
            // exception is ignored.
            shareapp.setOnClickListener(view -> {
                String appPackageName = context.getPackageName();
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + appPackageName);

                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception unused) {
                }
            });


            // Same two-step approach as rating: developer page in the store app, else its web
            // page.
            moreapp.setOnClickListener(view -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=example-developer")));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example-developer")));
                }
            });


            privacy.setOnClickListener(view -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/example-privacy")));
                } catch (ActivityNotFoundException unused) {
                    // The fallback opens the same link, so with no browser it fails again and the
                    // tap does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/example-privacy")));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            });

            // On every creation a stored value of 2 marks the locker enabled and starts the
            // service again, so reopening settings keeps the lock running.
            if (finishActivity == 2) {
                PreferenceData.setLockerStatus(LockSettingActivity.this, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(LockSettingActivity.this, LockScreenService.class);
                    startForegroundService(serviceIntent);
                } else {
                    Intent serviceIntent = new Intent(LockSettingActivity.this, LockScreenService.class);
                    startService(serviceIntent);
                }
                lockoffon.setImageResource(R.drawable.on);
            }
            else{
                lockoffon.setImageResource(R.drawable.of);
            }

            // Default false, matching the sound listener, so the icon and the first toggle agree
            // when the key was never stored.
            Boolean soundOn=prefs.getBoolean("sound", false);
            if(soundOn){
                soundoffon.setImageResource(R.drawable.on);
            }
            else{
                soundoffon.setImageResource(R.drawable.of);
            }
        }catch (Exception e){}


    }

    /**
     * Despite the overlay wording it only requests phone-state access; the overlay permission is
     * checked in the launcher callback.
     */
    public void checkDrawOverlayPermission() {
        checkPermissions();
    }

    /**
     * Starts a new instance of the given activity's own class and finishes the current one, so
     * onCreate reruns and rereads all preferences.
     */
    public static void restartActivity(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, act.getClass());
        act.startActivity(intent);
        act.finish();
    }

    /**
     * Runtime permissions exist from API 23; below that nothing is requested.
     */
    private void checkPermissions() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.canReadPhoneState(LockSettingActivity.this)) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the superclass only.
        if (requestCode == PERMISSION_REQUEST) {
            isPermissionGranted(grantResults);
        }
    }

    /**
     * Looks only at the first entry, which matches the single-item PERMISSIONS array; an empty
     * array, as given when the request is cancelled, does nothing.
     */
    private void isPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.permissionGiven();
            } else {
                PermissionUtils.alertPermissionDenied(LockSettingActivity.this);
            }
        }
    }
    /**
     * Replaces the default back action with a dialog and never calls the superclass, so back alone
     * does not close the screen; only the Exit button finishes it.
     */
    public void onBackPressed() {
        try {
            AlertDialog mdialog= new AlertDialog.Builder(this).create();
            mdialog.setCancelable(true);

            TextView tv = new TextView(this);
            tv.setText(getApplicationContext().getString(R.string.app_name));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextSize(20.0f);
            tv.setPadding(10, 25, 10, 10);
            tv.setTextColor(Color.WHITE);
            mdialog.setCustomTitle(tv);

            mdialog.setMessage("\n" + getApplicationContext().getString(R.string.doyouexit)+"\n");
            mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

            // "end_rate_app" starts at 1, so the positive button first offers rating; tapping it
            // stores 2, after which the button offers more apps instead.
            if (prefs.getInt("end_rate_app", 1) == 1) {
                mdialog.setButton(AlertDialog.BUTTON_POSITIVE, getApplicationContext().getString(R.string.rate_app), (dialog, which) -> {
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException unused) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putInt("end_rate_app", 2);
                    ed.apply();
                });
            } else {
                mdialog.setButton(AlertDialog.BUTTON_POSITIVE, getApplicationContext().getString(R.string.more_apps), (dialog, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=example-publisher")));
                    } catch (ActivityNotFoundException unused) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example-publisher")));
                    }
                });
            }
            mdialog.setButton(AlertDialog.BUTTON_NEGATIVE, getApplicationContext().getString(R.string.exit), (dialog, which) -> finish());

            // The dialog buttons exist only once it is shown, so all button styling must come
            // after show.
            mdialog.show();


            Button btn2 = mdialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btn2.setBackgroundColor(Color.rgb(46, 107, 204));

            Button btn1 = mdialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn1.setBackgroundColor(Color.rgb(46, 107, 204));

            mdialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
            mdialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);

            //to center text
            btn2.setGravity(Gravity.CENTER);
            btn1.setGravity(Gravity.CENTER);

            btn2.setTextSize(15.0f);
            btn1.setTextSize(15.0f);

            btn2.setPadding(20, 0, 20, 0);

            // One layout params object with wrap-content size and 20-pixel margins is shared by
            // both buttons.
            LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mlp.setMargins(20, 20, 20, 20);
            btn1.setLayoutParams(mlp);
            btn2.setLayoutParams(mlp);

        }catch (Exception e){}



    }
    /**
     * Loads a banner into the adView of the ads_in_prefs layout; it must run after setContentView
     * so the view can be found.
     */
    public void InitAdmobBanner() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
