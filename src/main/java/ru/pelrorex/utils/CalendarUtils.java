/*
 * Builds calendar insert intents; the caller starts them, and the user confirms the event in the
 * calendar app.
 */
package ru.pelrorex.utils;

import android.content.Intent;
import android.provider.CalendarContract;

public class CalendarUtils {

    /**
     * An intent that opens the calendar app's new-event screen filled in. Times are in
     * milliseconds.
     */
    public static Intent getIntent(long beginTime, long duration, String title, String description) {
        // The end is begin plus duration: a begin of 1000 and a duration of 3600000 give an end of
        // 3601000, one hour later.
        return new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime + duration)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description);
    }
}
