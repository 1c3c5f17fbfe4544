package com.cylalix.passcode.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Sets the lock screen's time and date again on each ACTION_TIME_TICK it is registered for.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    private final TimeAndDateSetter timeAndDateSetter;

    /**
     * If the date view is null, the setter writes nothing, not even the time.
     */
    public TimeChangeReceiver(TextView tvTime, TextView tvDate) {
        timeAndDateSetter = new TimeAndDateSetter(tvTime, tvDate);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_TIME_TICK arrives once a minute, which matches the HH:mm precision.
        timeAndDateSetter.setTimeAndDate();
    }
}
