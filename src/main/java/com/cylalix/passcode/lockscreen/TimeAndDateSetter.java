/*
 * Writes the current time and date, read from the device clock, into the two given views. The time
 * uses the 24-hour "HH:mm" pattern. The date is the abbreviated weekday, a comma, then day and
 * short month, all in the default locale.
 */
package com.cylalix.passcode.lockscreen;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeAndDateSetter {
    private final TextView tvTime;
    private final TextView tvDate;

    public TimeAndDateSetter(TextView tvTime, TextView tvDate) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
    }

    @SuppressLint("SimpleDateFormat")
    public void setTimeAndDate(){

        // Does nothing when either view is null, so a layout missing one of them leaves both views
        // unset.
        if (tvTime != null && tvDate != null){
            Calendar calendar = Calendar.getInstance();
            // HH counts hours from 00 to 23, whatever the device's 12- or 24-hour setting.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            String formattedTime = df.format(calendar.getTime());
            tvTime.setText(formattedTime);

            DateFormat dateFormat = new SimpleDateFormat("dd MMM");
            Date date = new Date();
            String currentDate = dateFormat.format(date);

            SimpleDateFormat sdf = new SimpleDateFormat("EEE");

            Calendar cal=Calendar.getInstance();

            String strDay = sdf.format(cal.getTime());
            // The weekday and the day-month text come from separate reads of the clock and are
            // joined as "weekday, day month".
            tvDate.setText(strDay +", "+ currentDate);
        }

    }

}
