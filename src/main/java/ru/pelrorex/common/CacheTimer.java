/*
 * Tells whether a week has passed since a cache kind was first checked. The first-check time is
 * kept in preferences under one key per cache kind and, optionally, per sport category.
 */
package ru.pelrorex.common;

import android.content.Context;

import java.util.Calendar;

import net.beshkenadze.android.utils.MyPreference;

public class CacheTimer {

    /**
     * 7*24*60*60*1000 = 604,800,000 ms, which fits in int arithmetic before being widened to long.
     */
    private static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;


    /**
     * The first call for a key stores the current time and reports expired. Later calls compare
     * against that stored time and never rewrite it, so once the delay has elapsed every later
     * call returns true. Example: POPULAR_TOURNAMENTS with sport category 3 uses key
     * saved_time_popular_tournaments_3, while a null category leaves the base key unchanged.
     */
    private static boolean timePassedBySportCategory(Context c, For cacheCategory,
                                                     Integer sportCategory, long delay) {
        boolean expired = true;
        MyPreference settings = new MyPreference(c);
        String prefsKey = cacheCategory.prefsKey + (sportCategory == null ? "" : sportCategory);
        long prefsTime = settings.getLong(prefsKey, -1);

        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (prefsTime == -1) {
            settings.edit().putLong(prefsKey, currentTime).commit();
        } else {
            expired = currentTime > (prefsTime + delay);
        }
        return expired;
    }

    public static boolean weekPassed(Context c, For cacheCategory) {
        return timePassedBySportCategory(c, cacheCategory, null, WEEK_MILLIS);
    }

    public static boolean weekPassedBySportCategory(Context c, For cacheCategory, int sportCategory) {
        return timePassedBySportCategory(c, cacheCategory, sportCategory, WEEK_MILLIS);
    }


    public enum For {
        CATEGORIES("saved_time_categories"),
        POPULAR_TOURNAMENTS("saved_time_popular_tournaments_"),
        ALL_TOURNAMENTS("saved_time_all_tournaments_");


        private String prefsKey;

        For(String prefsKey) {
            this.prefsKey = prefsKey;
        }
    }
}
