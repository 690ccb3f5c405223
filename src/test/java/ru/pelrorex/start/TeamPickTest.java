/*
 * Checks TEPickTeamActivity's confirm button. With no row checked, it shows te_feature_error,
 * stores no team and starts nothing. With a row checked, it saves that team, starts HomeActivity
 * and finishes.
 */
package ru.pelrorex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TEPickTeamActivity;

@RunWith(RobolectricTestRunner.class)
public class TeamPickTest {

    @Test
    public void withoutCheckedRowShowsErrorAndStays() {
        TEPickTeamActivity activity = Robolectric.setupActivity(TEPickTeamActivity.class);
        activity.findViewById(R.id.feature_button).performClick();

        assertEquals(activity.getString(R.string.te_feature_error), ShadowToast.getTextOfLatestToast());
        assertFalse(TEPrefs.get().hasTeamSet());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void checkedRowIsSavedAndOpensHome() {
        TEPickTeamActivity activity = Robolectric.setupActivity(TEPickTeamActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The list holds 28 teams, and checking row 5 before confirming is expected to make
        // Teams.getMyTeam() return the team named below.
        assertEquals(28, list.getCount());
        shadowOf(list).performItemClick(5);
        activity.findViewById(R.id.feature_button).performClick();

        assertEquals("Барыс", Teams.getMyTeam().getName());
        // After the choice is saved, HomeActivity is started and the pick screen finishes itself.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
