/*
 * Returns a CalendarTournamentFragment for a title resource id; the private constructor blocks
 * instantiation.
 */
package ru.pelrorex.activity.fragment.calendar;

import android.support.v4.app.Fragment;

public class CalendarFragmentFactory {

    private CalendarFragmentFactory() {

    }

    public static Fragment getFragment(int titleResId) {
        return CalendarTournamentFragment.newInstance(titleResId);
    }

}
