/*
 * Draws the lock screen as a system overlay instead of a normal content view. onCreate picks a
 * window type and flags by API level, inflates activity_main into a RelativeLayout added straight
 * to WindowManager, loads a banner ad, sets the background from "selecttheme" and fills a
 * ViewPager with a NumberClass page and a SliderClass page. The static mInstance and editor let
 * closeActivity reset "index" and finish the live instance. onDestroy branches on the stored
 * "index" to report a pause or a finish to MyApplication, then removes the overlay. onPause and
 * the back-key handling keep this task in front.
 */
package com.cylalix.passcode.lockscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class LockScreenActivity extends AppCompatActivity{
    boolean openSettingsOnUnlock = false;
    /**
     * Static so that closeActivity can finish the screen without a reference to it; it holds the
     * most recently created instance.
     */
    static Activity mInstance;

    RelativeLayout slideLayout;
    WindowManager winMan;
    RelativeLayout wrapperView;
    ImageView backGround;
    /**
     * Shared with closeActivity, which dereferences it, so closeActivity needs an earlier onCreate
     * to have set it.
     */
    static SharedPreferences.Editor editor;
    SharedPreferences preferences,prefs;
    static int index;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params;
        // API 23–24 get TYPE_TOAST with keyguard dismissal, API 26 and up get
        // TYPE_APPLICATION_OVERLAY without dismissal, and everything else falls to the else
        // branch, which includes API 25 as well as versions below 23.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int type = WindowManager.LayoutParams.TYPE_TOAST;
            int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            int format = PixelFormat.TRANSLUCENT;
            params = new WindowManager.LayoutParams(type, flags, format);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            int format = PixelFormat.TRANSLUCENT;
            params = new WindowManager.LayoutParams(type, flags, format);
        } else {
            int type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            int format = PixelFormat.TRANSLUCENT;
            params = new WindowManager.LayoutParams(type, flags, format);
        }

        winMan = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // setContentView is never called, so every view is looked up in wrapperView rather than in
        // the activity window.
        wrapperView = new RelativeLayout(getBaseContext());


        getWindow().setAttributes(params);
        View.inflate(this, R.layout.activity_main, wrapperView);
        try {
            // If WindowManager refuses the view, for example without overlay permission, the whole
            // process exits rather than continuing without a visible lock screen.
            winMan.addView(wrapperView, params);
        } catch (Exception ex) {
            System.exit(0);
        }

        // This has to follow the inflate above, because the banner is looked up inside
        // wrapperView.
        InitAdmobBanner();

        backGround = wrapperView.findViewById(R.id.imgBackground);


        prefs = getSharedPreferences("SettingPreference",MODE_PRIVATE);
        mInstance = this;
        // The static index is loaded here, but onDestroy re-reads the stored value to choose its
        // branch.
        index = prefs.getInt("index", 0);
        editor = prefs.edit();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // selecting Background
        if (prefs.getInt("selecttheme", 1) == 1) {
            backGround.setImageResource(R.drawable.bg1);
        } else if (prefs.getInt("selecttheme", 1) == 2) {
            backGround.setImageResource(R.drawable.bg2);
        } else if (prefs.getInt("selecttheme", 1) == 3) {
            backGround.setImageResource(R.drawable.bg3);
        } else if (prefs.getInt("selecttheme", 1) == 4) {
            backGround.setImageResource(R.drawable.bg4);
        } else if (prefs.getInt("selecttheme", 1) == 5) {
            backGround.setImageResource(R.drawable.bg5);
        } else if (prefs.getInt("selecttheme", 1) == 6) {
            backGround.setImageResource(R.drawable.bg6);
        } else if (prefs.getInt("selecttheme", 1) == 7) {
            backGround.setImageResource(R.drawable.bg7);
        } else if (prefs.getInt("selecttheme", 1) == 8) {
            backGround.setImageResource(R.drawable.bg8);
        } else if (prefs.getInt("selecttheme", 1) == 9) {
            backGround.setImageResource(R.drawable.bg9);
        }

        slideLayout = wrapperView.findViewById(R.id.rl_slide);


        MyPagerAdapter adapter = new MyPagerAdapter();
        ViewPager myPager = wrapperView.findViewById(R.id.myViewPager);
        myPager.setAdapter(adapter);
        // Position 1 is the SliderClass page, so the screen opens on the slider and the
        // NumberClass page sits to its left at position 0.
        myPager.setCurrentItem(1);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is skipped and false is returned, so the default back handling
        // never starts; other keys go to super as usual.
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An index of 0 is treated as a pause: MyApplication is told the screen paused and pending
        // edits are committed. A non-zero index is reset to 0 and reported as finished.
        if (prefs.getInt("index", 0) == 0) {

            MyApplication.activityPaused();
            editor.commit();

        } else {
            editor.putInt("index", 0);
            editor.commit();
            // openSettingsOnUnlock is never set in this class, so the settings screen opens only if
            // some other code sets it.
            if (openSettingsOnUnlock) {

                Intent intent = new Intent(LockScreenActivity.this, LockSettingActivity.class);
                startActivity(intent);

            }
            MyApplication.activityFinished();
        }
        // The overlay was added to WindowManager directly, so it would stay on screen after the
        // activity is gone unless it is removed here.
        winMan.removeView(wrapperView);
        wrapperView.removeAllViews();

    }

    @Override
    protected void onResume() {
        // MyApplication is marked resumed before super.onResume runs.
        MyApplication.activityResumed();
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyApplication.activityPaused();
        super.onPause();
        // After each pause this task is brought back to the front, so leaving by another route
        // returns to the lock screen.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);
    }

    /**
     * index is written as 0 before the null check, so a later onDestroy takes the paused branch;
     * the write still needs editor to have been set.
     */
    public static void closeActivity() {
        LockScreenActivity.editor.putInt("index", 0);
        LockScreenActivity.editor.commit();
        if (LockScreenActivity.mInstance == null) {
            return;
        }
        LockScreenActivity.mInstance.finish();
    }

    /**
     * Both pages are built once and kept; instantiateItem and destroyItem add and remove the same
     * views, so page state survives paging.
     */
    class MyPagerAdapter extends PagerAdapter {
        ArrayList<RelativeLayout> views;
        public MyPagerAdapter() {
            views = new ArrayList<RelativeLayout>();
            views.add(new NumberClass(LockScreenActivity.this));
            views.add(new SliderClass(LockScreenActivity.this));
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
        @Override
        public int getCount() {
            return views.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so identity comparison is enough.
            return view == object;
        }
    }

    // Initializing and Loading Ad.
    public void InitAdmobBanner(){
        // A fresh AdRequest is built on each call; the ad unit comes from the adView in the
        // inflated layout.
        AdView adView = wrapperView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

}
