/*
 * Robolectric tests that open the standings, calendar, match, match chat and tournament screens
 * the way the app does and assert on what they render from ApiServer's data. Besides the tests,
 * the class holds the shared polling helpers waitUntil and sidebarSection, which TeamScreensTest
 * imports. Private readers pull typed items out of list adapters and cell text out of
 * BaseTableView rows. Each test builds its activity, triggers a load and polls until the expected
 * rows appear, then drives clicks and dialogs and checks the intent or rows that follow.
 */
package ru.pelrorex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.match.MatchInfoActivity;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldActivity;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.feed.FeedTest;
import ru.pelrorex.khl.R;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.tournament.profile.TP_P_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_P_Bombardier_Table;
import stubserver.ApiServer;

/**
 * Standings, calendar, match and tournament screens opened the way the app opens them, on the
 * stand-in's data (KHL regular season 107 with seasons 1100 and 1101, play-off 462, match 5101
 * СКА - Спартак 4:1 two days ago). Conscrypt is off: as the first security provider it breaks the
 * JDK's TLS in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TournamentScreensTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any activity is built.
        ApiServer.start();
    }

    @Before
    public void setUp() {
        // Every test starts from stored team index 0.
        TEPrefs.get().setMyTeamIndex(0);
    }

    /**
     * Polls up to 500 rounds, each running the main looper's queued tasks (where background loads
     * post their results) and then sleeping 20 ms, so a condition gets about ten seconds plus the
     * tasks' own time. The condition is checked before the first round, so one that is already
     * true returns at once. It is checked once more after the last sleep, and fails with "timed
     * out" if it is still false.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Clicks the side-menu row at position, passing the position as the row id too, then idles the
     * main looper so the fragment transaction commits. It returns the root view of whatever
     * fragment now fills R.id.content. These tests use 2 for standings and 3 for the calendar;
     * TeamScreensTest uses 4 and 5.
     */
    public static View sidebarSection(HomeActivity home, int position) {
        ListView menu = (ListView) home.findViewById(R.id.lvSideBarMenu);
        menu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    /**
     * The list of a calendar page; the pager rebuilds its pages on every load.
     */
    private static ListView page(ViewGroup pager, int position) {
        // The child index is taken as the page index; the list is looked up again on every call
        // because one kept from an earlier load would belong to a discarded page.
        return (ListView) pager.getChildAt(position).findViewById(R.id.list_view);
    }

    /**
     * Collects the adapter items of one type, in order, and skips the rest; a missing adapter
     * yields an empty list, so polling this before loading ends simply sees nothing.
     */
    private static <T> List<T> items(ListView list, Class<T> type) {
        List<T> result = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                result.add(type.cast(adapter.getItem(i)));
            }
        }
        return result;
    }

    /**
     * Returns the match ids in row order; every SectionAdapterItem on the list must wrap a
     * MatchData or the cast throws, and here it is called only on the by-date page.
     */
    private static List<Integer> matchIds(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (SectionAdapterItem item : items(list, SectionAdapterItem.class)) {
            ids.add(((MatchData) item.get()).getId());
        }
        return ids;
    }

    /**
     * The cells of a table row (row 0 is the caption row, after the title when there is one).
     */
    private static String cell(BaseTableView table, int row, int column) {
        // A leading TextView child is the table's title; without a title, the caption row is child
        // 0. With a title, cell(table, 1, c) reads child 2.
        int first = table.getChildAt(0) instanceof TextView ? 1 : 0;
        return ((TextView) ((ViewGroup) table.getChildAt(first + row)).getChildAt(column)).getText().toString();
    }

    private static int rows(BaseTableView table) {
        // The children are the optional title, the caption row and the data rows, so the data-row
        // count is the child count minus 2 with a title and minus 1 without: a titled table with 9
        // children has 7 data rows.
        return table.getChildCount() - (table.getChildAt(0) instanceof TextView ? 2 : 1);
    }

    /**
     * Sums column 2 over data rows 1 to rows(table) of every table. Each team's games are counted,
     * so one match adds two, as the 12 asserted below shows.
     */
    private static int totalGames(List<TP_P_Table> tables) {
        int games = 0;
        for (TP_P_Table table : tables) {
            for (int r = 1; r <= rows(table); r++) {
                games += Integer.parseInt(cell(table, r, 2));
            }
        }
        return games;
    }

    @Test
    public void standingsOfTheSeasonByDivisionAndARowOpensTheTeam() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View screen = sidebarSection(home, 2);
        final ListView list = (ListView) screen.findViewById(R.id.tournament_content_list);
        waitUntil(() -> !items(list, TP_P_Table.class).isEmpty());

        View frame = screen.findViewById(R.id.tournament_profile_season_selector);
        String season = ((TextView) frame.findViewById(R.id.first_selector)).getText().toString();
        // On the standings screen, first_selector shows the season as two four-digit years joined
        // by a slash.
        assertTrue(season, season.matches("\\d{4}/\\d{4}"));
        List<TP_P_Table> tables = items(list, TP_P_Table.class);
        // Four division tables holding 28 teams in all.
        assertEquals(4, tables.size());
        int teams = 0;
        for (TP_P_Table table : tables) {
            teams += rows(table);
            // Starts at row 2 so that each row is compared with the one above: column 4 must never
            // rise going down a table.
            for (int r = 2; r <= rows(table); r++) {
                assertTrue(Integer.parseInt(cell(table, r - 1, 4)) >= Integer.parseInt(cell(table, r, 4)));
            }
        }
        assertEquals(28, teams);

        // The team name from data row 1, column 1 of the first table.
        String team = cell(tables.get(0), 1, 1);
        ((ViewGroup) tables.get(0).getChildAt(2)).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(team, intent.getStringExtra("TeamInfoFragment:KEY_CONTENT_TITLE"));
    }

    @Test
    public void aSeasonChangeReloadsTheStandings() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View screen = sidebarSection(home, 2);
        final ListView list = (ListView) screen.findViewById(R.id.tournament_content_list);
        waitUntil(() -> !items(list, TP_P_Table.class).isEmpty());
        // Kept so that the wait below can tell the reloaded tables from these.
        final List<TP_P_Table> current = items(list, TP_P_Table.class);

        TextView seasons = (TextView) screen.findViewById(R.id.tournament_profile_season_selector).findViewById(R.id.first_selector);
        seasons.performClick();
        // clickOnItem runs the item listener of the dialog the selector opened, choosing season
        // row 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Compared by reference: the list counts as reloaded once its first table is a new view
        // object, whatever that table shows.
        waitUntil(() -> !items(list, TP_P_Table.class).isEmpty() && items(list, TP_P_Table.class).get(0) != current.get(0));

        assertNotEquals(totalGames(current), totalGames(items(list, TP_P_Table.class)));
        // the previous season's six regular matches, two teams each
        assertEquals(12, totalGames(items(list, TP_P_Table.class)));
    }

    @Test
    public void calendarByGroupAndByDateAndAMatchOpens() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View screen = sidebarSection(home, 3);
        final View progress = screen.findViewById(R.id.llProgress);
        waitUntil(() -> progress.getVisibility() == View.GONE);
        final ViewGroup pager = (ViewGroup) screen.findViewById(R.id.view_pager);
        // Two pages, by group and by date; the wait also requires rows on page 0, since each load
        // rebuilds the pages.
        waitUntil(() -> pager.getChildCount() == 2 && !items(page(pager, 0), SectionAdapterItem.class).isEmpty());

        // the play-off of this month, by stage
        List<SectionAdapterItem> byGroup = items(page(pager, 0), SectionAdapterItem.class);
        assertTrue(byGroup.get(0).isSectionHeader());
        // The first item is a section header named after the stage.
        assertTrue(byGroup.get(0).getSectionTitle().startsWith("1/4 финала"));

        // today's play-off matches, then another day picked in the dialog
        for (SectionAdapterItem item : items(page(pager, 1), SectionAdapterItem.class)) {
            // Every match on the date page must carry tournament id 462.
            assertEquals(462, ((MatchData) item.get()).getTournamentId());
        }
        // Clicking the page's first child opens the date picker as a DialogFragment tagged
        // calendar_dialog; idling commits that fragment before it is looked up.
        page(pager, 1).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialogFragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("calendar_dialog");
        DatePickerDialog dialog = (DatePickerDialog) dialogFragment.getDialog();
        Calendar day = Calendar.getInstance();
        // Two days back, the day on which matches 5101 and 5102 are expected.
        day.add(Calendar.DAY_OF_MONTH, -2);
        // Calendar months are zero-based, as DatePickerDialog expects, so the value passes
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both ids must appear; page(pager, 1) is read again on every poll because the reload
        // replaces the page.
        waitUntil(() -> matchIds(page(pager, 1)).contains(5102) && matchIds(page(pager, 1)).contains(5101));

        ListView dates = page(pager, 1);
        // The ListView position counts header views before adapter rows: with one header and 5101
        // second among the matches, the position is 1 + 1 = 2.
        int position = dates.getHeaderViewsCount() + matchIds(dates).indexOf(5101);
        dates.performItemClick(null, position, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The match id travels under the statistics fragment's key.
        assertEquals(5101, intent.getIntExtra("MatchStatisticsFragment:KEY_CONTENT_ID", 0));
    }

    private static MatchInfoActivity openMatch(int id) {
        Intent intent = MatchHelper.getMatchInfoIntent(RuntimeEnvironment.getApplication(), id, "СКА", "Спартак");
        return Robolectric.buildActivity(MatchInfoActivity.class, intent).setup().get();
    }

    @Test
    public void aMatchOpensWithItsScoreEventsAndStatistics() throws Exception {
        MatchInfoActivity match = openMatch(5101);
        final ListView list = (ListView) match.findViewById(R.id.match_content_list);
        // An adapter appears once the match data has loaded.
        waitUntil(() -> list.getAdapter() != null);

        assertEquals("4", ((TextView) match.findViewById(R.id.score_view_home_team_score)).getText().toString());
        assertEquals("СКА", ((TextView) match.findViewById(R.id.match_info_home_title)).getText().toString());
        // The opening tab lists ten rows for this match.
        assertEquals(10, list.getAdapter().getCount());

        match.findViewById(R.id.match_tab_statistics).performClick();
        waitUntil(() -> list.getAdapter() != null);
        // The statistics tab fills the same list with four rows.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void chatSendsOnlyWithASession() throws Exception {
        MatchInfoActivity match = openMatch(5101);
        final ListView list = (ListView) match.findViewById(R.id.match_content_list);
        match.findViewById(R.id.match_tab_chat).performClick();
        waitUntil(() -> list.getAdapter() != null);
        // The row count before sending, so the new message must show as exactly one more row.
        final int before = list.getAdapter().getCount();
        TextView message = (TextView) match.findViewById(R.id.match_chat_message);

        message.setText("Вперёд, СКА!");
        // Without a session, sending opens the login prompt instead of posting.
        match.findViewById(R.id.match_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(match.getString(R.string.auth_dialog_text),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

        // Opens a session for the rest of this test; the typed text is still in the field for the
        // second send.
        FeedTest.logIn("fan", "puck2015");

        match.findViewById(R.id.match_chat_send).performClick();
        // Success means exactly one more row, and the check below also requires the input field to
        // be cleared.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == before + 1);
        assertEquals("", message.getText().toString());
        // Builds row 0 straight from the adapter; the message just sent must come first.
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvChatMessage);
        assertEquals("Вперёд, СКА!", first.getText().toString());
    }

    /**
     * Extras are set by hand with literal keys; the tests pass 107, a tournament the server has,
     * and 999, one it has not.
     */
    private static TournamentInfoOldActivity openTournament(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentInfoOldActivity.class);
        intent.putExtra("TournamentDetailFragment:KEY_CONTENT_ID", id);
        intent.putExtra("TournamentDetailFragment:KEY_CONTENT_TITLE", "Регулярный сезон");
        intent.putExtra("TournamentDetailFragment:KEY_CATEGORY_ID", 209);
        return Robolectric.buildActivity(TournamentInfoOldActivity.class, intent).setup().get();
    }

    @Test
    public void tournamentScreenShowsItsHeaderStandingsAndStatistics() throws Exception {
        TournamentInfoOldActivity activity = openTournament(107);
        final ListView list = (ListView) activity.findViewById(R.id.tournament_content_list);
        waitUntil(() -> !items(list, TP_P_Table.class).isEmpty());
        // The English name header is filled from the tournament data.
        assertEquals("KHL Regular Season", ((TextView) activity.findViewById(R.id.tournament_name_eng)).getText().toString());

        // The statistics tab reuses the same list, which now gets the scorers table.
        activity.findViewById(R.id.tournament_statistics).performClick();
        waitUntil(() -> !items(list, TS_H_P_Bombardier_Table.class).isEmpty());
        TS_H_P_Bombardier_Table scorers = items(list, TS_H_P_Bombardier_Table.class).get(0);
        // At least one scorer row below the caption.
        assertTrue(rows(scorers) > 0);
    }

    @Test
    public void unknownTournamentShowsTheNoContentStub() throws Exception {
        TournamentInfoOldActivity activity = openTournament(999);
        final View stub = activity.findViewById(R.id.no_content_stub);
        // For an unknown id, the stub becomes visible while the content list stays hidden.
        waitUntil(() -> stub.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tournament_content_list).getVisibility());
    }
}
