/*
 * Robolectric tests that open the statistics, player, teams and team screens through the same
 * intents and menu clicks the app uses, and assert on what those screens show from ApiServer's
 * data. The server starts once per class, and every test resets the stored team index first.
 * Screens load in the background, so each test polls with waitUntil, which runs the main looper
 * between checks, and reaches menu sections with sidebarSection; both come from
 * TournamentScreensTest. listHas reads a ListView's adapter to tell whether a given kind of row
 * has arrived. The offline test changes JVM-wide proxy properties and clears them again itself.
 */
package ru.pelrorex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.pelrorex.tournament.TournamentScreensTest.sidebarSection;
import static ru.pelrorex.tournament.TournamentScreensTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;


import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.player.PlayerInfoActivity;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.StatsData;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.tournament.statistics.TournamentStatisticsTableView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.ApiServer;

/**
 * Statistics, player, teams and team screens opened the way the app opens them, on the stand-in's
 * data (СКА, tag 1046318, with Глеб Барсуков, tag 9100000). Conscrypt is off: as the first
 * security provider it breaks the JDK's TLS in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TeamScreensTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before the first activity is created, because every
        // assertion below depends on the data this server returns.
        ApiServer.start();
    }

    @Before
    public void setMyTeam() {
        // Runs before every test, so each one starts from the same stored team index whatever an
        // earlier test left in TEPrefs.
        TEPrefs.get().setMyTeamIndex(0);
    }

    /**
     * Returns true once the list's adapter holds at least one item of the given type. A missing
     * adapter counts as no match rather than an error, so the check can be polled while the screen
     * is still loading. The view under listId must be a ListView, or the cast throws.
     */
    private static boolean listHas(View root, int listId, Class<?> type) {
        ListAdapter adapter = ((ListView) root.findViewById(listId)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void statisticsListGoalsThenCardsThenAssistsAndRowOpensPlayer() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // In these tests, menu row 4 is the statistics section, and the returned view is the root
        // of its fragment.
        View screen = sidebarSection(home, 4);
        final View progress = screen.findViewById(R.id.llProgress);
        // The progress view is hidden once loading ends, whether the load succeeded or not (the
        // offline test relies on the same signal), so the assertions below must tell the two cases
        // apart.
        waitUntil(() -> progress.getVisibility() == View.GONE);

        StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.sticky_list_view);
        ListAdapter adapter = list.getAdapter();
        // Row 0 is kept because the click below on position 0 must open this same player.
        StatsData first = (StatsData) adapter.getItem(0);
        assertEquals(StatsData.Type.GOALS, first.getType());
        // Goals head the list and assists close it; the loop then requires at least one FOALS row
        // somewhere in between.
        assertEquals(StatsData.Type.ASSISTS, ((StatsData) adapter.getItem(adapter.getCount() - 1)).getType());
        boolean cards = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            cards |= ((StatsData) adapter.getItem(i)).getType() == StatsData.Type.FOALS;
        }
        assertTrue(cards);
        // With rows present, the empty-state view stays hidden, unlike in the offline test.
        assertEquals(View.GONE, screen.findViewById(R.id.list_view_empty_view).getVisibility());

        // Clicks the inner ListView directly, with no row view, at position 0, which is the row
        // kept as first.
        list.getWrappedList().performItemClick(null, 0, 0);
        // Robolectric records the started intent without launching the activity; if nothing was
        // started, this returns null and the next line throws.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The extra defaults to 0 here, so a missing tag fails the test unless the player's tag is
        // itself 0.
        assertEquals(first.getPlayerTag(), intent.getIntExtra("PlayerInfoFragment:KEY_PLAYER_TAG", 0));
    }

    /** No network: the requests go to a proxy whose name does not resolve. */
    @Test
    public void statisticsWithoutNetworkShowEmptyState() throws Exception {
        // These properties apply to the whole JVM, which is why the finally block below must clear
        // them before later tests run.
        System.setProperty("https.proxyHost", "offline.invalid");
        System.setProperty("https.proxyPort", "8443");
        try {
            HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
            View screen = sidebarSection(home, 4);
            final View progress = screen.findViewById(R.id.llProgress);
            // Loading still ends with the progress view hidden even though every request failed.
            waitUntil(() -> progress.getVisibility() == View.GONE);

            assertEquals(View.VISIBLE, screen.findViewById(R.id.list_view_empty_view).getVisibility());
            // The empty view must carry the no-data title, not merely be visible.
            assertEquals(home.getString(R.string.te_stats_no_data),
                    ((TextView) screen.findViewById(R.id.list_view_empty_title)).getText().toString());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void playerOpensWithDataAndStatistics() throws Exception {
        // Built by hand with literal extra keys, so these strings must match the keys
        // PlayerInfoActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInfoActivity.class);
        intent.putExtra("PlayerInfoFragment:KEY_CONTENT_TITLE", "Глеб Барсуков");
        intent.putExtra("PlayerInfoFragment:KEY_PLAYER_TAG", 9100000);
        intent.putExtra("PlayerInfoFragment:KEY_CATEGORY_ID", 209);
        PlayerInfoActivity activity = Robolectric.buildActivity(PlayerInfoActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.llProgress).getVisibility() == View.GONE);

        assertEquals("Глеб Барсуков", activity.getTitle().toString());
        // endsWith lets the name view show text before the name and still pass.
        assertTrue(((TextView) activity.findViewById(R.id.player_name)).getText().toString().endsWith("Глеб Барсуков"));
        assertEquals("СКА", ((TextView) activity.findViewById(R.id.player_team)).getText().toString());
        assertEquals("Нападающий, № 94", ((TextView) activity.findViewById(R.id.player_position)).getText().toString());
        assertEquals("Рост: 193 см", ((TextView) activity.findViewById(R.id.player_height)).getText().toString());
        // Searches from the window's decor view; a BaseTableView item in the content list means
        // the statistics table arrived, not just the profile fields.
        assertTrue(listHas(activity.getWindow().getDecorView(), R.id.player_content_list, BaseTableView.class));
    }

    @Test
    public void unknownPlayerShowsNoContentStub() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInfoActivity.class);
        intent.putExtra("PlayerInfoFragment:KEY_CONTENT_TITLE", "?");
        // Tag 1 has no player in the server's data; loading must still finish and then show the
        // stub text.
        intent.putExtra("PlayerInfoFragment:KEY_PLAYER_TAG", 1);
        PlayerInfoActivity activity = Robolectric.buildActivity(PlayerInfoActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.llProgress).getVisibility() == View.GONE);

        assertEquals(activity.getString(R.string.player_no_content_stub),
                ((TextView) activity.findViewById(R.id.no_content_stub_text)).getText().toString());
    }

    @Test
    public void teamsListRowOpensTeamScreen() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The support library wraps the fragment's own view, the list.
        ListView teams = (ListView) ((ViewGroup) sidebarSection(home, 5)).getChildAt(0);
        // 28 rows, the same number of teams the standings test counts across its four tables.
        assertEquals(28, teams.getCount());

        // The shadow's click takes only a position; row 20 must be СКА, as the extras below
        // confirm.
        shadowOf(teams).performItemClick(20);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The team tag travels as a String extra, while the player screen takes an int tag.
        assertEquals("1046318", intent.getStringExtra("TeamInfoFragment:KEY_TEAM_TAG"));
        assertEquals("СКА", intent.getStringExtra("TeamInfoFragment:KEY_CONTENT_TITLE"));
    }

    @Test
    public void aTournamentChangeChecksTheShownSeasonInTheTeamProfile() throws Exception {
        Intent intent = TeamInfoActivity.makeIntent(RuntimeEnvironment.getApplication(), "1046318", "СКА");
        TeamInfoActivity activity = Robolectric.buildActivity(TeamInfoActivity.class, intent).setup().get();
        // The click only queues the fragment change; idling the main looper commits it, so the
        // fragment tagged "0" exists when it is looked up.
        activity.findViewById(R.id.team_info_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View profile = activity.getSupportFragmentManager().findFragmentByTag("0").getView();
        // Waits until the profile list holds a table, meaning its data arrived, before touching
        // the selectors.
        waitUntil(() -> listHas(profile, R.id.tournament_content_list, BaseTableView.class));
        View frame = profile.findViewById(R.id.tournament_profile_season_selector);
        // On this screen, the first selector picks the tournament and the second picks the season,
        // unlike the standings screen, where first_selector shows the season.
        TextView tournaments = (TextView) frame.findViewById(R.id.first_selector);
        final TextView seasons = (TextView) frame.findViewById(R.id.second_selector);

        // Season row 1 is picked first, so that after the tournament change the dialog's checked
        // row and the shown season could disagree.
        seasons.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tournaments.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Waits for the season selector to be enabled again, which is the test's signal that the
        // new tournament's seasons have loaded.
        waitUntil(seasons::isEnabled);
        seasons.performClick();
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The row checked in the reopened dialog must name the season that the selector now shows.
        assertEquals(seasons.getText().toString(), rows.getItemAtPosition(rows.getCheckedItemPosition()).toString());
    }

    @Test
    public void teamOpensOnEachSection() throws Exception {
        Intent intent = TeamInfoActivity.makeIntent(RuntimeEnvironment.getApplication(), "1046318", "СКА");
        TeamInfoActivity activity = Robolectric.buildActivity(TeamInfoActivity.class, intent).setup().get();
        assertEquals("СКА", ((TextView) activity.findViewById(R.id.team_info_name)).getText().toString());

        // Parallel arrays with one entry per tab: tab i's fragment is tagged String.valueOf(i),
        // its rows land in lists[i] and must include a content[i] item, and the action bar shows
        // titles[i].
        int[] tabs = {R.id.team_info_profile, R.id.team_info_calendar, R.id.team_info_lineup, R.id.team_info_statistics};
        int[] lists = {R.id.tournament_content_list, R.id.lvTeam, R.id.lvTeam, R.id.lvTeam};
        Class<?>[] content = {BaseTableView.class, TeamProfileMatch.class, PlayerInfoData.class, TournamentStatisticsTableView.class};
        String[] titles = {"Профиль", "Календарь", "Состав", "Статистика"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Commits the fragment change queued by the click before the fragment is looked up by
            // tag.
            shadowOf(Looper.getMainLooper()).idle();
            final Fragment section = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            // Copied into final locals because the lambda cannot capture the changing loop index.
            final int list = lists[i];
            final Class<?> type = content[i];
            waitUntil(() -> listHas(section.getView(), list, type));
            // Checked after the data arrived, so the section must be shown and not merely added.
            assertTrue(section.isVisible());
            assertEquals(titles[i], activity.getActionBar().getTitle().toString());
        }
    }

    @Test
    public void statisticsStoppedWhileLoadingLoadOnReturn() throws Exception {
        // setup() runs create, start and resume, so the statistics load begins with the screen
        // visible.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View screen = sidebarSection(controller.get(), 4);
        // Stopped straight after the section is opened, while its load may still be running.
        controller.pause().stop();
        // Half a second gives the background request time to finish while the activity is stopped;
        // idling then delivers whatever it posted to the main thread.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        // Uses the same view hierarchy as before the stop; the list must fill on return, so a
        // result that arrived while stopped is either kept or fetched again.
        final View progress = screen.findViewById(R.id.llProgress);
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertTrue(((StickyListHeadersListView) screen.findViewById(R.id.sticky_list_view)).getAdapter().getCount() > 0);
    }
}
