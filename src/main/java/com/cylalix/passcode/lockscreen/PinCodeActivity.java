/*
 * Lets the user set a four-character code. When the screen is created it starts loading an
 * interstitial ad in the background. Tapping the button with exactly four characters entered saves
 * the text under "code" in the "SettingPreference" preferences, shows the ad if it has loaded, and
 * closes the screen. Any other length leaves the stored code unchanged and shows a short toast.
 */
package com.cylalix.passcode.lockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class PinCodeActivity extends AppCompatActivity {

    EditText mypin;
    Button ok;
    SharedPreferences prefs;
    /**
     * Set by the load callback below. It stays null until an ad arrives and is reset to null if
     * loading fails, which is why the click handler checks it before showing.
     */
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepin);

        prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        mypin = findViewById(R.id.mypin);
        ok = findViewById(R.id.code);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, so a tap before it completes finds mInterstitialAd still null
        // and skips the ad.
        InterstitialAd.load(this,"YOUR_CHANGEPIN_INTERSTITIAL_AD_UNIT_ID", adRequest,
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



        ok.setOnClickListener(view -> {
            // Only the length is checked, so "1234" is saved while "123" or "12345" goes to the
            // toast branch.
            if(mypin.getText().toString().length() == 4){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("code", mypin.getText().toString());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so finish() does not wait for the write.
                editor.apply();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(PinCodeActivity.this);
                }

                finish();
            }
            else{
                Toast.makeText(getApplicationContext(), "Enter 4 Digit Code",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
