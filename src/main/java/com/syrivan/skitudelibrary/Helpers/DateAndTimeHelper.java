package com.syrivan.skitudelibrary.Helpers;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;

public class DateAndTimeHelper {

    /** Format 0: date and time (short); any other format: the date only (medium). */
    public static String getFormattedDate(Date date, int format, Context context) {
        DateFormat df = format == 0
                ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, context.getResources().getConfiguration().locale)
                : DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
        return df.format(date);
    }

    /** How long ago a timeline item was made ("5 minutes ago"), from epoch seconds. */
    public static String getDateTimeline(long timestampSeconds, Context context) {
        return DateUtils.getRelativeTimeSpanString(timestampSeconds * DateUtils.SECOND_IN_MILLIS, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
