package ru.pelrorex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.calendar.CalendarTournamentFragment;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.activity.fragment.tournament.TournamentProfileOldFragment;
import ru.pelrorex.khl.R;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TEStatsFragment;
import ru.pelrorex.ui.TETeamsFragment;
import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SidebarTest {

    private HomeActivity mHome;
    private ListView mMenu;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    @Before
    public void openHome() {
        TEPrefs.get().setMyTeamIndex(0);
        mHome = Robolectric.setupActivity(HomeActivity.class);
        mMenu = (ListView) mHome.findViewById(R.id.lvSideBarMenu);
    }

    private Fragment pick(int position) {
        mMenu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return mHome.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void opensFeedFirstThenTheSectionsPicked() {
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
        for (int i = 0; i < 2; i++) {
            assertTrue(pick(0) instanceof FeedListFragment);
            assertEquals(TeamInfoActivity.class.getName(),
                    shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, mMenu.getCheckedItemPosition());
        }
    }
}
