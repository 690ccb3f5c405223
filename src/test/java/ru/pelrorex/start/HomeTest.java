/*
 * Checks HomeActivity's side menu, its review prompt and its options menu. Each test builds a
 * fresh HomeActivity through an ActivityController after a team is stored. The menu ListView is
 * driven by position with pick(), which clicks, idles the main looper and returns whatever
 * fragment now sits in the content container. Keeping the controller lets a test pause and resume
 * the same activity.
 */
package ru.pelrorex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.calendar.CalendarTournamentFragment;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.activity.fragment.tournament.TournamentProfileOldFragment;
import ru.pelrorex.activity.settings.SettingsNewActivity;
import ru.pelrorex.khl.R;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TEStatsFragment;
import ru.pelrorex.ui.TETeamsFragment;
import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so that a test can move the same activity through pause and resume.
     */
    private ActivityController<HomeActivity> mController;
    private HomeActivity mHome;
    private ListView mMenu;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    @Before
    public void openHome() {
        // The splash makes the user pick a team before home, so home is started with team index 0
        // already stored.
        TEPrefs.get().setMyTeamIndex(0);
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        mHome = mController.get();
        mMenu = (ListView) mHome.findViewById(R.id.lvSideBarMenu);
    }

    private Fragment pick(int position) {
        // The view is null, and the position also serves as the id.
        mMenu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return mHome.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void opensFeedFirstThenTheSectionsPicked() {
        // There are six rows. The feed shows on start and is also what row 1 brings back, while
        // rows 2 to 5 put in the tournament, calendar, stats and teams fragments.
        assertEquals(6, mMenu.getCount());
        assertTrue(mHome.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FeedListFragment);
        assertTrue(pick(2) instanceof TournamentProfileOldFragment);
        assertTrue(pick(3) instanceof CalendarTournamentFragment);
        assertTrue(pick(4) instanceof TEStatsFragment);
        assertTrue(pick(5) instanceof TETeamsFragment);
        assertTrue(pick(1) instanceof FeedListFragment);
    }

    /** The team row opens the team screen each time it is tapped; the section stays as it was. */
    @Test
    public void myTeamRowOpensTeamScreenEveryTime() {
        // Runs twice to show that the team row works again after its first tap: the content stays
        // the feed, TeamInfoActivity is started, and row 1 stays checked.
        for (int i = 0; i < 2; i++) {
            assertTrue(pick(0) instanceof FeedListFragment);
            assertEquals(TeamInfoActivity.class.getName(),
                    shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, mMenu.getCheckedItemPosition());
        }
    }

    @Test
    public void reviewDialogAfterFiveLaunchesAndNotNowStartsOver() {
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SharedPreferences prefs = mHome.getSharedPreferences("review_pref", Context.MODE_PRIVATE);
        // Stores five counted launches in review_pref, then pauses and resumes the same activity,
        // after which the review dialog is expected to be showing.
        prefs.edit().putInt("splash_count", 5).commit();
        mController.pause().resume();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button resets splash_count to 0 and leaves review_alert false, so counting
        // starts over.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("splash_count", -1));
        assertFalse(prefs.getBoolean("review_alert", false));
    }

    @Test
    public void optionsMenuOpensSettings() {
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(mHome).clickMenuItem(R.id.option_item_settings));
        assertEquals(SettingsNewActivity.class.getName(),
                shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
    }
}
