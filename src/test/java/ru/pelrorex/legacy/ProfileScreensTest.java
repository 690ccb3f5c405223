/*
 * Robolectric tests check the favourites, statistics and calendar sections and the settings
 * screens. The sections are placed in the home screen with ListScreensTest.host, and the settings
 * screens are started directly. Each test waits for its data through FeedTest.waitUntil, drives
 * the same menus, dialogs and clicks a user would, and checks what is listed or which screen and
 * extras the resulting intent carries.
 */
package ru.pelrorex.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.pelrorex.feed.FeedTest.waitUntil;
import static ru.pelrorex.legacy.ListScreensTest.host;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.calendar.CalendarFragment;
import ru.pelrorex.activity.fragment.favorites.FavoriteListFragment;
import ru.pelrorex.activity.fragment.match.MatchInfoActivity;
import ru.pelrorex.activity.fragment.statistics.StatisticsListFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldActivity;
import ru.pelrorex.activity.settings.SettingsActivity;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.PlayerShortData;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.common.cache.FavoriteProviderController;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.common.objects.SidebarFavoriteTeam;
import ru.pelrorex.khl.R;
import stubserver.ApiServer;

/**
 * The favourites, statistics and calendar screens of the other versions and the old
 * settings screens, hosted or started as their code expects, on the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileScreensTest {

    /**
     * ApiServer is started once before any test of the class.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void favoritesAddASuggestedTeamAndAChosenTournament() throws Exception {
        FavoriteListFragment fragment = new FavoriteListFragment();
        HomeActivity home = host(fragment);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.lv_news);
        // This menu item opens a search field in the action bar, and the field is then found
        // through the window's decor view.
        shadowOf(home).clickMenuItem(R.id.menu_favourites_add_new_player_team);
        final AutoCompleteTextView search = (AutoCompleteTextView) home.getWindow().getDecorView()
                .findViewById(R.id.action_bar_search_text_view);
        search.setText("Динамо");
        // Suggestions arrive in the background, and the test expects exactly three for this text.
        waitUntil(() -> search.getAdapter().getCount() == 3);
        ListView suggestions = new ListView(home);
        // The suggestion popup's own list is not reachable, so a ListView around the same adapter
        // is handed to the listener as its parent, and position 1 picks the second suggestion.
        suggestions.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(suggestions, null, 1, 0);
        // The list gains entries beyond its first once the team is stored, and the chosen team
        // ends up first.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        assertEquals("Динамо Минск", ((SidebarFavoriteTeam) list.getItemAtPosition(0)).getName());
        list.performItemClick(null, 0, 0);
        assertEquals(TeamInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The tournament tab must be selected before adding, so the new entry is listed there.
        fragment.getView().findViewById(R.id.bookmark_third).performClick();
        shadowOf(home).clickMenuItem(R.id.menu_favourites_add_new_tournament);
        // The type dialog is built only after data arrives, so the test waits for a dialog that
        // has a list.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing type 3 opens a second dialog with a single tournament, and picking it puts that
        // tournament first in the list.
        types.getListView().performItemClick(null, 3, 0);
        AlertDialog tournaments = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, tournaments.getListView().getAdapter().getCount());
        tournaments.getListView().performItemClick(null, 0, 0);
        assertEquals("Чемпионат мира", ((TournamentShortData) list.getItemAtPosition(0)).getName());
    }

    @Test
    public void removingAPlayerBeforeAnyIsStoredGivesFalse() {
        // Removing from an empty favourites store returns false.
        assertFalse(new FavoriteProviderController(RuntimeEnvironment.getApplication())
                .removeItem(new PlayerShortData(), FavoriteProviderController.FavoriteType.PLAYERS));
    }

    @Test
    public void statisticsListOpensAPopularTournament() throws Exception {
        StatisticsListFragment fragment = new StatisticsListFragment();
        HomeActivity home = host(fragment);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.lv_tournaments);
        // The tournament list has no adapter until the data is in.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("Регулярный сезон", ((TournamentShortData) list.getItemAtPosition(1)).getName());
        // The click passes the row's real id, since a default of 0 would not match the row.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TournamentInfoOldActivity.class.getName(), intent.getComponent().getClassName());
        // The tournament screen gets the content id as an int extra, and 107 is what the test
        // expects. The default 0 stands for a missing extra.
        assertEquals(107, intent.getIntExtra("TournamentDetailFragment:KEY_CONTENT_ID", 0));
    }

    @Test
    public void calendarPagesTheSeasonsMatchesByGroup() throws Exception {
        // The title resource passed to newInstance chooses what the calendar shows.
        CalendarFragment fragment = CalendarFragment.newInstance(R.string.sidebar_category_team_calendar);
        HomeActivity home = host(fragment);
        final ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.view_pager);
        // Two pages appear once the season and tournament are loaded, and the spinners then show
        // the chosen ones.
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals("2026/2027", ((TextView) fragment.getView().findViewById(R.id.seasons_pseudo_spinner)).getText().toString());
        assertEquals("Регулярный сезон", ((TextView) fragment.getView().findViewById(R.id.tournaments_pseudo_spinner)).getText().toString());
        ListView byGroups = null;
        // Only the page whose list has entries is used, and if more than one does, the last one
        // wins. If none does, byGroups stays null and the next line fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.list_view);
            if (list.getCount() > 0) {
                byGroups = list;
            }
        }
        // Position 0 is the stage's section item and position 1 is the first match, and both are
        // wrapped in SectionAdapterItem.
        SectionAdapterItem<?> stage = (SectionAdapterItem<?>) byGroups.getItemAtPosition(0);
        MatchData match = (MatchData) ((SectionAdapterItem<?>) byGroups.getItemAtPosition(1)).get();
        assertEquals("Регулярный сезон", stage.getSectionTitle());
        assertEquals("СКА", match.getCommand1().getName());
        byGroups.performItemClick(null, 1, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The match screen must receive the id of the clicked match.
        assertEquals(match.getId().intValue(), intent.getIntExtra("MatchStatisticsFragment:KEY_CONTENT_ID", 0));
    }

    @Test
    public void settingsListOpensTheDetailsAndTheLogIn() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ListView list = (ListView) settings.findViewById(R.id.settings_list);
        // Row 3 of the settings list is the appearance entry, and clicking it starts the details
        // screen that shows the image checkbox.
        assertEquals(settings.getString(R.string.setting_appearance), list.getItemAtPosition(3));
        list.performItemClick(null, 3, 0);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SettingsDetailsActivity details = Robolectric.buildActivity(SettingsDetailsActivity.class, intent).setup().get();
        assertTrue(details.findViewById(R.id.cbShowImages).isShown());

        // The extra key is the literal string the details screen reads, and its value is the name
        // of the fragment to open, in this case authorization.
        details = Robolectric.buildActivity(SettingsDetailsActivity.class, new Intent().putExtra(
                "INTENT_KEY_SETTING: which setting fragment to open", settings.getString(R.string.setting_authorization))).setup().get();
        ((EditText) details.findViewById(R.id.login_input)).setText("fan");
        ((EditText) details.findViewById(R.id.password_input)).setText("puck2015");
        details.findViewById(R.id.login_button).performClick();
        final TextView login = (TextView) details.findViewById(R.id.tvAuthorizedLogin);
        // Sign-in runs in the background. The label ends with ": fan" only once the session is in
        // place.
        waitUntil(() -> login.getText().toString().endsWith(": fan"));
    }

    @Test
    public void settingsListReviewWithoutStoreAppGivesNoActivityError() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ListView list = (ListView) settings.findViewById(R.id.settings_list);
        // Row 6 is the review entry. No store app is installed, so the click is expected to end in
        // the no-activity toast.
        assertEquals(settings.getString(R.string.setting_review), list.getItemAtPosition(6));
        list.performItemClick(null, 6, 0);
        assertEquals(settings.getString(R.string.error_no_activity), ShadowToast.getTextOfLatestToast());
    }
}
