// Stand-in for net.beshkenadze.android.utils.MyDateUtils (served by no registry here).
package net.beshkenadze.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateUtils {

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern, in the device's locale and
     * time zone.
     */
    public static String formatTimestamp(String format, long timestamp) {
        return formatTimestamp(format, new Date(timestamp));
    }

    public static String formatTimestamp(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }
}
