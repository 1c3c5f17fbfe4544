/*
 * A four-box PIN keypad view that inflates twelve_key_entry, styles its keys and fills the boxes
 * password01 to password04 one per key press. Each digit key raises the shared count and then
 * calls counter, which writes the digit into the box at that position; the cancel key passes -1 to
 * clear the last box, and -2 clears all. When the fourth box fills, the four digits are joined and
 * compared with the "code" preference: a match may play the unlock sound, stores "index" and
 * finishes the hosting activity, while a mismatch clears all boxes. The view must be created with
 * an Activity context, because the match path casts it to Activity.
 */
package com.cylalix.passcode.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NumberClass extends RelativeLayout {
    int value;
    /**
     * Created once in init and released when the view is detached.
     */
    MediaPlayer mediaPlayer;
    /**
     * Static, so every instance shares it; it is refreshed from the preferences only on a correct
     * PIN.
     */
    static boolean sound;
    /**
     * The Activity context for this view.
     */
    private Context context;
    private EditText password1, password2, password3, password4;
    SharedPreferences prefs;
    /**
     * Static and reassigned by each init, so it always holds an editor from the most recently
     * built instance.
     */
    static SharedPreferences.Editor editor;
    /**
     * Number of filled boxes plus the pending press; click handlers raise it before counter runs,
     * so counter sees the 1-based box to fill.
     */
    int count = 0;

    public NumberClass(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NumberClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the views in the layout.
     */
    private void init() {
        prefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        mediaPlayer = MediaPlayer.create(context, R.raw.unlock_sound);
        editor = prefs.edit();

        // Inflated without a root and then added as the only child, so the keypad fills this
        // layout.
        RelativeLayout view = (RelativeLayout) View.inflate(getContext(), R.layout.twelve_key_entry, null);
        addView(view);

        password1 = findViewById(R.id.password01);
        password2 = findViewById(R.id.password02);
        password3 = findViewById(R.id.password03);
        password4 = findViewById(R.id.password04);
        twelve_button();

    }

    private void twelve_button() {

        TextView one = findViewById(R.id.one);
        TextView two = findViewById(R.id.two);
        TextView three = findViewById(R.id.three);
        TextView four = findViewById(R.id.four);
        TextView five = findViewById(R.id.five);
        TextView six = findViewById(R.id.six);
        TextView seven = findViewById(R.id.seven);
        TextView eight = findViewById(R.id.eight);
        TextView nine = findViewById(R.id.nine);
        TextView zero = findViewById(R.id.zero);
        TextView cancel = findViewById(R.id.cancel);
        TextView passcode = findViewById(R.id.tv_passcode);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Thin.otf");
        one.setTextSize(35);
        one.setTypeface(tf);
        two.setTypeface(tf);
        two.setTextSize(35);
        three.setTypeface(tf);
        three.setTextSize(35);
        four.setTypeface(tf);
        four.setTextSize(35);
        five.setTypeface(tf);
        five.setTextSize(35);
        six.setTypeface(tf);
        six.setTextSize(35);
        seven.setTypeface(tf);
        seven.setTextSize(35);
        eight.setTypeface(tf);
        eight.setTextSize(35);
        nine.setTypeface(tf);
        nine.setTextSize(35);
        zero.setTypeface(tf);
        zero.setTextSize(35);
        cancel.setTypeface(tf);
        cancel.setTextSize(20);
        passcode.setTypeface(tf);
        passcode.setTextSize(20);

        // Each digit handler stores the digit, raises count and passes the digit on; cancel does
        // the same with -1, so counter has to undo that increment.
        one.setOnClickListener(v -> {
            value = 1;
            count++;
            counter(1);

        });

        two.setOnClickListener(v -> {
            value = 2;
            count++;
            counter(2);
        });


        three.setOnClickListener(v -> {
            value = 3;
            count++;
            counter(3);
        });
        four.setOnClickListener(v -> {
            value = 4;
            count++;
            counter(4);
        });
        five.setOnClickListener(v -> {
            value = 5;
            count++;
            counter(5);
        });
        six.setOnClickListener(v -> {
            value = 6;
            count++;
            counter(6);
        });
        seven.setOnClickListener(v -> {
            value = 7;
            count++;
            counter(7);
        });
        eight.setOnClickListener(v -> {
            value = 8;
            count++;
            counter(8);
        });
        nine.setOnClickListener(v -> {
            value = 9;
            count++;
            counter(9);
        });
        zero.setOnClickListener(v -> {
            value = 0;
            count++;
            counter(0);
        });
        cancel.setOnClickListener(v -> {
            value = -1;
            count++;
            counter(-1);
        });
    }

    public void counter(int num) {

        // Clears every box and resets count; the final switch then finds count 0, matches no case
        // and writes nothing.
        if (num == -2) {
            password1.setText("");
            password1.setBackgroundResource(R.drawable.pin_step_off);
            password2.setText("");
            password2.setBackgroundResource(R.drawable.pin_step_off);
            password3.setText("");
            password3.setBackgroundResource(R.drawable.pin_step_off);
            password4.setText("");
            password4.setBackgroundResource(R.drawable.pin_step_off);
            count = 0;

        }

        if (num == -1) {
            // Undoes the increment from the click. Example: with 2 digits entered, count reaches 3,
            // becomes 2 here, box 2 is cleared and count ends at 1.
            count = count - 1;
            // With no digits entered count drops from 1 to 0, no case matches and count stays 0.
            switch (count) {
                case 1:
                    password1.setText("");
                    password1.setBackgroundResource(R.drawable.pin_step_off);
                    count = count - 1;
                    break;
                case 2:
                    password2.setText("");
                    password2.setBackgroundResource(R.drawable.pin_step_off);
                    count = count - 1;
                    break;
                case 3:
                    password3.setText("");
                    password3.setBackgroundResource(R.drawable.pin_step_off);
                    count = count - 1;
                    break;
                case 4:
                    password4.setText("");
                    password4.setBackgroundResource(R.drawable.pin_step_off);
                    count = count - 1;
                    break;
            }
            // deleting a digit must not write a new one
            return;
        }

        // Presses past the fourth fill no box because case 4 always resets count or finishes the
        // activity.
        switch (count) {
            case 1:
                password1.setText(num + "");
                password1.setBackgroundResource(R.drawable.pin_step_on);
                break;
            case 2:
                password2.setText(num + "");
                password2.setBackgroundResource(R.drawable.pin_step_on);
                break;
            case 3:
                password3.setText(num + "");
                password3.setBackgroundResource(R.drawable.pin_step_on);
                break;
            case 4:

                password4.setText(num + "");
                password4.setBackgroundResource(R.drawable.pin_step_on);

                // Joins the four box texts, so presses 5, 0, 1, 9 give "5019", and compares them
                // with the stored "code", or "1234" when none is stored.
                StringBuilder sb = new StringBuilder();
                sb.append(password1.getText().toString()).append(password2.getText().toString()).append(password3.getText().toString()).append(password4.getText().toString());
                if (sb.toString().equals(prefs.getString("code", "1234"))) {
                    sound = prefs.getBoolean("sound", false);
                    if (sound) {
                        mediaPlayer.start();
                    }
                    // Written with commit, a synchronous write, so "index" is stored before the
                    // hosting activity finishes.
                    editor.putInt("index", 1);
                    editor.commit();
                    ((Activity) context).finish();

                } else {
                    // A wrong PIN empties all four boxes and resets count, so the next press fills
                    // the first box again.
                    password1.setText("");
                    password1.setBackgroundResource(R.drawable.pin_step_off);
                    password2.setText("");
                    password2.setBackgroundResource(R.drawable.pin_step_off);
                    password3.setText("");
                    password3.setBackgroundResource(R.drawable.pin_step_off);
                    password4.setText("");
                    password4.setBackgroundResource(R.drawable.pin_step_off);
                    count = 0;
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detached when the lock closes; an unlock sound still playing is released once it ends.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
