/*
 * Robolectric tests that build LockScreenActivity through its lifecycle and unlock it by clicking
 * keys on the PIN pad page of its pager. Settings come from the "SettingPreference" file. A stored
 * "code" replaces the default 1234 and "sound" turns on the unlock sound. The helpers look the pad
 * up again from the pager adapter on every call, so they always act on the view the activity
 * currently holds.
 */
package com.cylalix.passcode.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Job 12: the lock screen, its clock page and its PIN pad.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;
    private SharedPreferences prefs;
    private ActivityController<LockScreenActivity> controller;
    private LockScreenActivity lock;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        // Robolectric's MediaPlayer shadow needs media info for a source before it can prepare it;
        // this entry gives the unlock sound a 250 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.unlock_sound), new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    private void open() {
        // setup() runs create, start, postCreate, resume and visible, so the overlay is attached
        // and the visible flag is set before any assertion.
        controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        lock = controller.get();
    }

    private NumberClass pad() {
        ViewPager pager = lock.wrapperView.findViewById(R.id.myViewPager);
        // Page 0 of the adapter is the pad and page 1 is the clock page that opens first; the cast
        // relies on the adapter's own type and its views list.
        return (NumberClass) ((LockScreenActivity.MyPagerAdapter) pager.getAdapter()).views.get(0);
    }

    private void press(int... keys) {
        for (int key : keys) {
            // performClick runs the key handler synchronously, so by the time the fourth digit
            // returns the code has already been checked.
            pad().findViewById(key).performClick();
        }
    }

    private String box(int id) {
        return ((EditText) pad().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheClockOverlayAndUnlocksWithTheDefaultCode() {
        open();
        assertTrue(lock.wrapperView.isAttachedToWindow());
        assertTrue(MyApplication.isActivityVisible());
        ImageView background = lock.wrapperView.findViewById(R.id.imgBackground);
        // With no "selecttheme" stored, the first background is used.
        assertEquals(R.drawable.bg1, shadowOf(background.getDrawable()).getCreatedFromResId());

        ViewPager pager = lock.wrapperView.findViewById(R.id.myViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TextView time = lock.wrapperView.findViewById(R.id.tvTime);
        TextView date = lock.wrapperView.findViewById(R.id.tvDate);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(new SimpleDateFormat("EEE, dd MMM").format(new Date()), date.getText().toString());
        TextView slide = lock.wrapperView.findViewById(R.id.tv1);
        assertEquals(app.getString(R.string.slide_unlock), slide.getText().toString());
        // The texts are blanked first, so that refilled values can only come from the time-tick
        // receiver the activity registered, once idle() delivers the queued broadcast.
        time.setText("");
        date.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(date.getText().toString().isEmpty());

        press(R.id.one, R.id.two, R.id.three, R.id.four);
        assertTrue(lock.isFinishing());
        // A successful unlock writes "index" = 1.
        assertEquals(1, prefs.getInt("index", 0));
        // "sound" was never stored, so the unlock leaves the player unstarted.
        assertFalse(shadowOf(pad().mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.wrapperView.isAttachedToWindow());
        assertFalse(MyApplication.isActivityVisible());
        // Duration.ZERO means nothing is left scheduled on the main looper after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void storedCodeUnlocksWithSoundWhenItIsOn() {
        // commit() writes synchronously, so the activity reads the new code and sound flag when it
        // opens.
        prefs.edit().putString("code", "9080").putBoolean("sound", true).commit();
        open();
        press(R.id.nine, R.id.zero, R.id.eight, R.id.zero);
        assertTrue(lock.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(pad().mediaPlayer).getState());
    }

    @Test
    public void wrongCodeClearsTheBoxes() {
        open();
        // After a wrong four-digit code all four boxes are empty again and the lock stays open,
        // and the correct code still unlocks afterwards.
        press(R.id.five, R.id.six, R.id.seven, R.id.eight);
        assertFalse(lock.isFinishing());
        for (int id : new int[]{R.id.password01, R.id.password02, R.id.password03, R.id.password04}) {
            assertEquals("", box(id));
        }
        press(R.id.one, R.id.two, R.id.three, R.id.four);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void cancelDeletesTheLastDigit() {
        open();
        // Cancel on empty boxes changes nothing. The sequence 1, 9, cancel leaves only "1", and 2,
        // 3, 4 then completes 1234.
        press(R.id.cancel, R.id.one, R.id.nine, R.id.cancel);
        assertEquals("1", box(R.id.password01));
        assertEquals("", box(R.id.password02));
        press(R.id.two, R.id.three, R.id.four);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backDoesNothing() {
        open();
        // Both the down and up events of back are sent, and the lock keeps running through them.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void timeAndDateUseTheirFormatsAndSkipAMissingView() {
        TextView time = new TextView(app);
        TextView date = new TextView(app);
        new TimeAndDateSetter(time, date).setTimeAndDate();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText().toString());
        assertEquals(new SimpleDateFormat("EEE, dd MMM").format(new Date()), date.getText().toString());

        TextView alone = new TextView(app);
        // With the date view null, the time view stays empty as well, so the setter writes nothing
        // unless both views exist.
        new TimeAndDateSetter(alone, null).setTimeAndDate();
        assertEquals("", alone.getText().toString());
    }
}
