package ru.pelrorex.utils;

import android.content.res.Resources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.beshkenadze.android.utils.MyDateUtils;

import ru.pelrorex.common.SportsManager;
import ru.pelrorex.khl.R;

public class TimeUtils {

    /**
     * A single shared Calendar. Every user calls clear() and then setTimeInMillis() before reading
     * a field.
     */
    private static final Calendar CALENDAR = Calendar.getInstance();

    private TimeUtils() {
    }

    /**
     * Get String of birth with format dd MMM yyyy.
     *
     * @param time - Timestamp of birth in milliseconds
     * @return String of formatted date by a Instant (time)
     */
    public static String getPlayerFormattedBirthDate(long time) {
        Date date = new Date(time);
        // Month names and the time zone come from the device defaults.
        DateFormat format = new SimpleDateFormat("dd MMM yyyy");
        return format.format(date);
    }

    // Whole 365-day years passed since the given time in ms
    public static int getYearsPassed(long time) {
        long cur = System.currentTimeMillis();
        // 31536000000 ms = 365 * 24 * 60 * 60 * 1000. The division truncates, so 364 days gives 0.
        return (int) ((cur - time) / 31536000000l);
    }

    public static String getTimeFormatted(long inTime) {
        // A time of 0 is taken to mean now.
        if (inTime == 0) {
            inTime = System.currentTimeMillis();
        }
        Resources res = SportsManager.getInstance().getApplicationContext().getResources();
        String dateFormat = res.getString(R.string.dateFormat);

        // Only today gets the short format. Yesterday uses the full one.
        if (TimeUtils.isToday(inTime) == 1) {
            dateFormat = res.getString(R.string.dateFormatToday);
        }

        return MyDateUtils.formatTimestamp(dateFormat, inTime);
    }

    public static String getTimeFormattedFeed(long inTime) {
        if (inTime == 0) {
            inTime = System.currentTimeMillis();
        }

        String dateFormat;
        // Returns 1 for today and 2 for yesterday. Every other value uses the full date.
        switch (TimeUtils.isToday(inTime)) {
            case 1:
                dateFormat = "Сегодня, HH:mm";
                break;
            case 2:
                dateFormat = "Вчера, HH:mm";
                break;
            default:
                dateFormat = "dd MMM yyyy, HH:mm";
                break;
        }

        return MyDateUtils.formatTimestamp(dateFormat, inTime);
    }

    public static int getCurrentMonth() {
        CALENDAR.clear();
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
        return CALENDAR.get(Calendar.MONTH);
    }

    public static int isToday(long inTime) { // 0 - not today, 1 - today, 2 - yesterday
        CALENDAR.clear();
        CALENDAR.setTimeInMillis(inTime);

        int year = CALENDAR.get(Calendar.YEAR);
        int day = CALENDAR.get(Calendar.DAY_OF_YEAR);
        // The day after inTime, which carries over the year change (Dec 31 gives Jan 1 of the
        // next year).
        CALENDAR.add(Calendar.DAY_OF_YEAR, 1);
        int nextYear = CALENDAR.get(Calendar.YEAR);
        int nextDay = CALENDAR.get(Calendar.DAY_OF_YEAR);

        CALENDAR.clear();
        CALENDAR.setTimeInMillis(System.currentTimeMillis());

        int yearNow = CALENDAR.get(Calendar.YEAR);
        int dayNow = CALENDAR.get(Calendar.DAY_OF_YEAR);

        int res = 0;
        // Days are compared as day-of-year, using the default time zone; across the year change
        // only yesterday can match.
        if (year == yearNow) {
            if (day + 1 == dayNow) {
                res = 2;
            } else if (day == dayNow) {
                res = 1;
            }
        } else if (nextYear == yearNow && nextDay == dayNow) {
            res = 2;
        }
        return res;
    }

}
