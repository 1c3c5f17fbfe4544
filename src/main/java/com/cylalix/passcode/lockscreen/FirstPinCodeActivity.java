/*
 * Lets the user set a 4-character code. onCreate asks for overlay permission on API 25 and up when
 * it is missing, clears the "LockScreen" flag in "SettingPreference", starts loading an
 * interstitial ad and wires the OK button. A 4-character entry stores the code, sets LockScreen to
 * true and finishActivity to 2, shows the ad if it has loaded, returns RESULT_OK and finishes; any
 * other length shows a toast. The ad callback and the click handler share mInterstitialAd, so a
 * click before the ad has loaded skips the ad.
 */
package com.cylalix.passcode.lockscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class FirstPinCodeActivity extends AppCompatActivity {
    // declare variables
    EditText mypin;
    Button ok;
    SharedPreferences prefs;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changepin);

        // Below API 25 no overlay permission request is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // request overlay permission
            if (!Settings.canDrawOverlays(FirstPinCodeActivity.this)) {
                // The settings screen opens on top, and setup here goes on without waiting for the
                // user's choice.
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        }

        prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        mypin = findViewById(R.id.mypin);
        ok = findViewById(R.id.code);
        SharedPreferences.Editor lockEditor = prefs.edit();
        // The lock is switched off each time this screen opens and stays off until a new code is
        // confirmed, so backing out leaves LockScreen false.
        lockEditor.putBoolean("LockScreen", false);
        lockEditor.apply();

        AdRequest adRequest = new AdRequest.Builder().build();

// Load Ad.

        InterstitialAd.load(FirstPinCodeActivity.this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;

                    }
                });

        // OK button clicked

        ok.setOnClickListener(view -> {
            // Only the length is checked, so any 4 characters pass, for example "1234"; 3 or 5
            // characters fall to the toast.
            if (mypin.getText().toString().length() == 4){
                // save your pin code
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("code", mypin.getText().toString());
                editor.apply();
                // set LockScreen is true (lock Screen)
                SharedPreferences.Editor lockScreenEditor = prefs.edit();
                lockScreenEditor.putBoolean("LockScreen", true);
                lockScreenEditor.apply();
                // set finishActivity to 2
                SharedPreferences.Editor finishEditor = prefs.edit();
                finishEditor.putInt("finishActivity", 2);
                finishEditor.apply();
                // This is null until onAdLoaded runs, and again after a failed load, so the ad is
                // shown only if loading finished before the click.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                }
                // The result is set before finish so the calling activity receives RESULT_OK.
                setResult(RESULT_OK);
                // close this activity
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Enter 4 Digit Code", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
