/*
 * Offers nine background buttons. Tapping one stores its number, 1 to 9, as "selecttheme" in the
 * "SettingPreference" preferences, shows a confirmation toast, shows an interstitial ad if one has
 * finished loading, and closes the screen. The ad is requested once in onCreate, and its callback
 * fills or clears mInterstitialAd, which onClick checks before showing. A single editor made in
 * onCreate is reused by every click.
 */
package com.cylalix.passcode.lockscreen;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class WallpaperActivity extends AppCompatActivity implements View.OnClickListener{


    SharedPreferences prefs;

    /**
     * Created once and shared by all nine click cases; each case writes one key and commits it.
     */
    SharedPreferences.Editor editor;
    /**
     * Null until the load callback succeeds, and set back to null if loading fails.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walpaer);

        prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        editor = prefs.edit();

        Button bg1 = findViewById(R.id.bg1);
        Button bg2 = findViewById(R.id.bg2);
        Button bg3 = findViewById(R.id.bg3);

        Button bg4 = findViewById(R.id.bg4);
        Button bg5 = findViewById(R.id.bg5);
        Button bg6 = findViewById(R.id.bg6);

        Button bg7 = findViewById(R.id.bg7);
        Button bg8 = findViewById(R.id.bg8);
        Button bg9 = findViewById(R.id.bg9);

        Toast.makeText(this, "Tap to select Background", Toast.LENGTH_SHORT).show();

        // The activity is the listener for all nine buttons, and onClick tells them apart by view
        // id.
        bg1.setOnClickListener(this);
        bg2.setOnClickListener(this);
        bg3.setOnClickListener(this);

        bg4.setOnClickListener(this);
        bg5.setOnClickListener(this);
        bg6.setOnClickListener(this);

        bg7.setOnClickListener(this);
        bg8.setOnClickListener(this);
        bg9.setOnClickListener(this);


        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, so a tap before it completes finds the field null and the
        // screen closes without an ad.
        InterstitialAd.load(this,"YOUR_WALLPAPER_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });


    }

    /**
     * Lint warns about switching on R.id values because they may not be compile-time constants in
     * every build setup; this annotation silences that warning.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        // Each case maps a button to its number, for example bg4 stores 4. An id matching no case
        // does nothing and leaves the screen open.
        switch (view.getId()) {

            case R.id.bg1:
                editor.putInt("selecttheme", 1);
                // commit() writes synchronously and returns a success flag, which is not checked
                // here; the value is stored before finish() runs.
                editor.commit();
                // The toast uses the application context rather than this activity, which finishes
                // right after.
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                // finish() is called whether or not an ad was shown.
                finish();
                break;

            // Same steps as bg1, storing 2.
            case R.id.bg2:
                editor.putInt("selecttheme", 2);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                finish();
                break;

            // Same steps, storing 3; the cases up to bg9 differ only in the stored number.
            case R.id.bg3:
                editor.putInt("selecttheme", 3);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                finish();
                break;

            case R.id.bg4:
                editor.putInt("selecttheme", 4);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                finish();
                break;

            case R.id.bg5:
                editor.putInt("selecttheme", 5);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                finish();
                break;

            case R.id.bg6:
                editor.putInt("selecttheme", 6);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                finish();
                break;

            case R.id.bg7:
                editor.putInt("selecttheme", 7);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                finish();
                break;

            case R.id.bg8:
                editor.putInt("selecttheme", 8);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                finish();
                break;

            // Last button, storing 9, the highest value this screen writes.
            case R.id.bg9:
                editor.putInt("selecttheme", 9);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected", Toast.LENGTH_LONG).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WallpaperActivity.this);
                }
                finish();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
