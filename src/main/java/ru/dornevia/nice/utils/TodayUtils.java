/*
 * Classifies a timestamp as the day before, the same day or the day after the current date in the
 * default time zone, or as some other day, by comparing year and day-of-year values read from one
 * static Calendar shared by all calls.
 */
package ru.dornevia.nice.utils;

import java.util.Calendar;

public class TodayUtils {
    private static final Calendar CALENDAR = Calendar.getInstance();

    private TodayUtils() {
    }


    public static Day getDay(long ms) {
        CALENDAR.clear();
        CALENDAR.setTimeInMillis(ms);
        int year = CALENDAR.get(Calendar.YEAR);
        int todayDay = CALENDAR.get(Calendar.DAY_OF_YEAR);
        CALENDAR.clear();
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        int thisYear = CALENDAR.get(Calendar.YEAR);
        int nowDay = CALENDAR.get(Calendar.DAY_OF_YEAR);

        // Across the year change only the day before or after can match: Dec 31 checked on Jan 1
        // gives YESTERDAY, Jan 1 checked on Dec 31 gives TOMORROW.
        if(year != thisYear){
            CALENDAR.setTimeInMillis(ms);
            CALENDAR.add(Calendar.DAY_OF_YEAR, 1);
            if(CALENDAR.get(Calendar.YEAR) == thisYear && CALENDAR.get(Calendar.DAY_OF_YEAR) == nowDay){
                return Day.YESTERDAY;
            }
            // Going back 2 moves from the day after ms to the day before it.
            CALENDAR.add(Calendar.DAY_OF_YEAR, -2);
            if(CALENDAR.get(Calendar.YEAR) == thisYear && CALENDAR.get(Calendar.DAY_OF_YEAR) == nowDay){
                return Day.TOMORROW;
            }
            return Day.OTHER;
        }
        // Within one year the day-of-year difference decides: a timestamp on day 100 read on day
        // 101 is YESTERDAY, on day 99 is TOMORROW.
        if(todayDay == nowDay){
            return Day.TODAY;
        }else if(todayDay + 1 == nowDay){
            return Day.YESTERDAY;
        }else if(todayDay - 1 == nowDay){
            return Day.TOMORROW;
        }else{
            return Day.OTHER;
        }
    }

    public enum Day{
        YESTERDAY,
        TODAY,
        TOMORROW,
        OTHER
    }
}
