package com.cylalix.passcode.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Lock screen panel showing the clock, the date and the animated slide-to-unlock label.
 */
public class SliderClass extends RelativeLayout {

    private Context context;
    TextView tvTime, tvDate;
    IntentFilter intentFilter;
    private TimeChangeReceiver timeChangeReceiver;
    Typeface face;
    Handler handler = new Handler();

    public SliderClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SliderClass(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent and then added, so the layout's root attributes are dropped;
        // this is why the lint warning is suppressed.
        @SuppressLint("InflateParams") final RelativeLayout sliderView = (RelativeLayout) View.inflate(getContext(), R.layout.slider_view, null);
        addView(sliderView);

        // Loaded from assets for every new instance; the font file must exist there or
        // construction fails.
        face = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Thin.otf");
        tvTime = findViewById(R.id.tvTime);
        tvDate = findViewById(R.id.tvDate);
        Slide slide = findViewById(R.id.slide);
        slide.setText(context.getString(R.string.slide_unlock));
        slide.setTextColor(Color.WHITE);
        slide.setTextSize(20);

        timeDate();
        changeDateTime();
        tvTime.setTypeface(face);
    }

    private void timeDate(){
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        timeChangeReceiver = new TimeChangeReceiver(tvTime,tvDate);
        // Registered while the panel is attached and updated only by ACTION_TIME_TICK, which
        // fires once a minute, so the clock is set right away below.
        TimeAndDateSetter timeAndDateSetter = new TimeAndDateSetter(tvTime,tvDate);
        timeAndDateSetter.setTimeAndDate();
    }


    private void changeDateTime() {
        // Reposts itself about every second until the panel is detached, but the callback only
        // reschedules and changes no view.
        handler.postDelayed(this::changeDateTime,999);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        context.registerReceiver(timeChangeReceiver,intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        // Unregisters through getContext(), which should be the context the receiver was
        // registered on in onAttachedToWindow().
        getContext().unregisterReceiver(timeChangeReceiver);
    }

}
