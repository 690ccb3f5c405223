/*
 * Shows the user's favourite teams, players and tournaments for one category in a list, with three
 * tab buttons choosing which of them fills it. A tab click saves the old tab's scroll position,
 * sets mTab and swaps in that tab's adapter. doContent then reads the filtered favourites from
 * FavoriteProviderController, and onFinishLoadContent fills the adapter and restores the tab's
 * scroll. On the teams and players tabs the add menu item opens an action-bar search, and a chosen
 * suggestion is stored through AddToFavouritesTask. On tournament tabs it downloads all
 * tournaments once, then chains a type chooser dialog and a tournament chooser dialog. mTab is
 * read by almost every step and is set on the first onResume.
 */
package ru.pelrorex.activity.fragment.favorites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.BaseFavoriteSectionFragment;
import ru.pelrorex.adapter.CategoriesMenuAdapter;
import ru.pelrorex.adapter.CommonStringAdapter;
import ru.pelrorex.adapter.PlayerFavoriteAdapter;
import ru.pelrorex.adapter.SearchAutoCompleteAdapter;
import ru.pelrorex.adapter.StatisticsTournamentsAdapter;
import ru.pelrorex.adapter.TeamCommonDataAdapter;
import ru.pelrorex.adapter.TournamentsCommonDataAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.TournamentTypesShort;
import ru.pelrorex.api.category.object.CategoryData;
import ru.pelrorex.api.tournament.object.PlayerShortData;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.params.CenterTournamentsParams;
import ru.pelrorex.common.MyLogger;
import ru.pelrorex.common.cache.AllTournamentsProvider;
import ru.pelrorex.common.cache.BaseProvider;
import ru.pelrorex.common.cache.FavoritePlayerProvider;
import ru.pelrorex.common.cache.FavoriteProviderController;
import ru.pelrorex.common.cache.FavoriteProviderController.FavoriteType;
import ru.pelrorex.common.cache.FavoriteTeamsProvider;
import ru.pelrorex.common.objects.SearchSuggestionItem;
import ru.pelrorex.common.objects.SidebarFavoriteTeam;
import ru.pelrorex.common.task.AddToFavouritesTask;
import ru.pelrorex.common.task.LoadPlayerInfoTask;
import ru.pelrorex.common.task.SearchSuggestionTask;
import ru.pelrorex.utils.OutputUtils;
import ru.pelrorex.utils.ViewUtils;

/**
 * Per-tab adapters are created on first use and reused on later tab switches. The downloaded
 * tournament list is cached in mAllTournaments, so later menu taps skip the download.
 */
public class FavoriteListFragment extends BaseFavoriteSectionFragment {

    /**
     * Returned by getPageName, so it is the page label sent with every analytics event fired here.
     */
    private static final String ANALYTICS_PAGE_NAME = "Favorites List Screen";

    /**
     * The most recent suggestion request; newSearchTask cancels it before replacing it with a new
     * one.
     */
    private SearchSuggestionTask mSearchTask;
    /**
     * Created once, then cleared and reused for each new search; the search view reads from it and
     * each successful request replaces its items.
     */
    private SearchAutoCompleteAdapter mAutoCompleteAdapter;

    /**
     * Null until the first onResume. Its type field picks the adapter, search endpoint, hint and
     * visible menu item. Its listTop and listTopPosition fields hold the saved scroll for that
     * tab.
     */
    private FavoriteType mTab;
    private TeamCommonDataAdapter mTeamsAdapter;
    private PlayerFavoriteAdapter mPlayersAdapter;
    private TournamentsCommonDataAdapter mTournamentsAdapter;
    private Button mTeamsButton;
    private Button mPlayersButton;
    private Button mTournamentsButton;
    /**
     * Column header used only on the players tab; inflated once in onCreate so the same view
     * object can later be removed by removeHeaderView.
     */
    private View mPlayerHeader;
    private FavoriteProviderController mFavoriteProviderController;
    /**
     * Filters the favourites list, the search suggestions and the all-tournaments download, and
     * picks the spinner position after a search.
     */
    protected int mCurrentCategory;
    /**
     * Handed to CategoriesMenuAdapter whenever the category spinner is rebuilt after a search
     * closes.
     */
    private List<CategoryData> mMatchCenterCategories;
    private CenterTournamentsParams mParams = new CenterTournamentsParams();
    private ProgressDialog mLoadingDialog;
    /**
     * Every tournament of the category; null until the first successful download.
     * removeAlreadyAddedTournaments deletes entries from this same list, so it shrinks as
     * tournaments are added to favourites.
     */
    private List<TournamentShortData> mAllTournaments;
    private CommonStringAdapter mTournamentTypesAdapter;
    private AlertDialog mTournamentTypesDialog;
    private StatisticsTournamentsAdapter mAllTournamentsAdapter;
    /**
     * The tournaments of the chosen type, rebuilt on each type pick; a position in the tournament
     * dialog indexes straight into it.
     */
    private List<TournamentShortData> mAllTournamentsByType;
    private AlertDialog mTournamentsDialog;

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setClassName(getClass().getSimpleName());
        // The favourites, suggestions and tournaments shown are those of the section's category.
        mCurrentCategory = getCategoryId();
        mFavoriteProviderController = new FavoriteProviderController(getActivity());
        // Inflated with no parent so it can be added to and removed from the list's headers as
        // tabs change.
        mPlayerHeader = LayoutInflater.from(getActivity()).inflate(R.layout.team_lineup_table_subheader, null);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The empty-favourites image becomes the list's empty view, so it shows whenever the
        // current adapter has no rows.
        ivEmptyData.setBackgroundResource(R.drawable.ic_empty_list_favorites);
        setListViewEmptyView(ivEmptyData);
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Pull-to-refresh is switched off on every resume.
        super.disablePTR();
        // Only the first resume selects a tab. Later resumes keep the user's tab and its list as
        // they were.
        if (mTab == null) {
            mTab = FavoriteType.TEAMS;
            onTabClick(FavoriteType.TEAMS, mTeamsButton, mTournamentsButton, mPlayersButton);
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Leaving the screen during a search restores the action bar. It passes false, so the
        // category spinner is not rebuilt on the way out.
        endSearch(false);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favourites_menu, menu);
        // Runs on every menu invalidation, including the one in endSearch, so the visible add item
        // follows the current tab.
        processMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows exactly one of the two add items: tournament tabs get the tournament item, teams and
     * players get the search item. If either item is missing or mTab is still null, visibility is
     * left as the menu resource sets it.
     */
    private void processMenu(Menu menu) {
        if (menu != null) {
            MenuItem search = menu.findItem(R.id.menu_favourites_add_new_player_team);
            MenuItem tournaments = menu.findItem(R.id.menu_favourites_add_new_tournament);

            if (search != null && tournaments != null) {
                if (mTab != null) {
                    if (mTab.type == FavoriteProviderController.TOURNAMETS_FOOTBALL_FAV || mTab.type == FavoriteProviderController.TOURNAMETS_HOCKEY_FAV) {
                        search.setVisible(false);
                        tournaments.setVisible(true);
                    } else {
                        search.setVisible(true);
                        tournaments.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Returns true only for the two add items; any other id returns false so the item can be
     * handled elsewhere.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_favourites_add_new_player_team:
                requestSearch(item);
                break;

            case R.id.menu_favourites_add_new_tournament:
                processAddMenuItemClickedTournaments();
                break;

            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * The first tap downloads the tournaments behind a loading dialog; later taps reuse the cached
     * list and open the type chooser at once.
     */
    private void processAddMenuItemClickedTournaments() {
        if (mAllTournaments == null) {
            doGetAllTournaments();
        } else {
            openTypeChooserDialog();
        }
    }

    private void requestSearch(MenuItem item) {
        // The search icon is hidden while the search view occupies the action bar; endSearch
        // invalidates the menu and processMenu makes it visible again.
        item.setVisible(false);
        final AutoCompleteTextView autoCompleteTextView = initSearch();
        // initSearch returns null when the fragment is detached, and then nothing is wired.
        if (autoCompleteTextView != null) {
            // Runs before the adapter is attached so suggestions from an earlier search are not
            // shown again.
            prepareAutoCompleteAdapter();

            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // no need
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // no need
                }

                @Override public void afterTextChanged(Editable s) {
                    // A request goes out only once the text reaches the view's filter threshold
                    // and is non-empty. Each further keystroke starts a new request through
                    // newSearchTask, which cancels the previous one.
                    if (autoCompleteTextView.enoughToFilter() && !TextUtils.isEmpty(s)) {
                        newSearchTask(s.toString());
                    }
                }
            });
            autoCompleteTextView.setAdapter(mAutoCompleteAdapter);

            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchSuggestionItem item = (SearchSuggestionItem) parent.getItemAtPosition(position);
                    // The action bar and category spinner are restored before the add starts, so
                    // the progress and list refresh happen on the normal screen.
                    endSearch();
                    addSearchSuggestionToFavourites(item);
                }
            });
        }
    }

    /**
     * A suggestion with an empty type is treated as a player and needs a network load to get its
     * PlayerShortData. Any other type is treated as a team and is built locally from the
     * suggestion. Nothing happens if the fragment is detached.
     */
    private void addSearchSuggestionToFavourites(SearchSuggestionItem item) {
        if (getActivity() != null) {
            if (TextUtils.isEmpty(item.getType())) {
                addSuggestedPlayerToFavourites(item);
            } else {
                addSuggestedTeamToFavourites(item);
            }
        }
    }

    private void addSuggestedPlayerToFavourites(SearchSuggestionItem item) {
        new LoadPlayerInfoTask(item, new LoadPlayerInfoTask.OnLoadCompleteListener() {
            @Override public void onStart() {
                showProgressBar();
            }

            @Override public void apply(PlayerShortData player) {
                // The load may finish after the fragment is detached, so the provider is built
                // only while an activity is present.
                if (getActivity() != null) {
                    hideProgressBar();
                    FavoritePlayerProvider provider = new FavoritePlayerProvider(getActivity());
                    addToFavourites(provider, player);
                }
            }

            @Override public void onError() {
                // Progress is hidden even when detached; only the toast needs the activity.
                hideProgressBar();
                if (getActivity() != null) {
                    toast(R.string.no_internet);
                }
            }
        }).start();
    }

    /**
     * The team entry is built from the suggestion's category id, tag id and tag name, with no
     * network call before the store task.
     */
    private void addSuggestedTeamToFavourites(SearchSuggestionItem item) {
        FavoriteTeamsProvider provider = new FavoriteTeamsProvider(getActivity());
        SidebarFavoriteTeam team = new SidebarFavoriteTeam();
        team.setCategoryId(item.getCategoryId());
        team.setTagId(item.getTagId());
        team.setName(item.getTagName());
        addToFavourites(provider, team);
    }

    /**
     * Takes any provider so players and teams share one path. On completion, doContent(false)
     * re-reads the current tab so the new entry appears.
     */
    private void addToFavourites(BaseProvider provider, Object object) {

        new AddToFavouritesTask(provider, object, new AddToFavouritesTask.OnDoneListener() {

            @Override public void onStart() {
                showProgressBar();
            }

            @Override public void onComplete() {
                hideProgressBar();
                doContent(false);
            }
        }).start();
    }

    /**
     * Cancels the last started request, if any, before a newer one replaces it.
     */
    private void endSearchSuggestionTaskIfRunning() {
        if (mSearchTask != null) {
            mSearchTask.cancel(true);
        }
    }

    private void newSearchTask(String query) {
        endSearchSuggestionTaskIfRunning();

        // Sends the query with the current category to the endpoint chosen by the current tab.
        // Results replace the autocomplete adapter's items.
        mSearchTask = new SearchSuggestionTask(getSearchSuggestionUrl(), query, mCurrentCategory, new SearchSuggestionTask.OnLoadCompleteListener() {
            @Override public void onSuccess(List<SearchSuggestionItem> list) {
                mAutoCompleteAdapter.setItems(list);
            }

            @Override public void onError() {
                if (getActivity() != null) {
                    toast(R.string.no_internet);
                }
            }
        });
        mSearchTask.start();
    }

    private String getSearchSuggestionUrl() {
        // The teams tab uses the team search endpoint. Every other tab uses the tag endpoint.
        // mTab must be set before this is called.
        return mTab.type == FavoriteProviderController.TEAMS_FAV ? "http://data.example/stat/export/iphone/search_teams.json"
                : "http://data.example/stat/export/iphone/search_tags.json";
    }

    /**
     * Clears and keeps the existing adapter instead of making a new one, so the same instance is
     * set on each new search view.
     */
    private void prepareAutoCompleteAdapter() {
        if (mAutoCompleteAdapter != null) {
            mAutoCompleteAdapter.clear();
        } else {
            mAutoCompleteAdapter = new SearchAutoCompleteAdapter(getActivity());
        }
    }

    /**
     * With backToNavigationList true, the category spinner is rebuilt after the action bar is
     * restored. The keyboard is hidden through mTeamsButton's window token, so the tab buttons
     * must already be bound. Invalidating the menu brings back the add item hidden by
     * requestSearch.
     */
    private void endSearch(boolean backToNavigationList) {
        if (getActivity() != null) {
            BaseAppActivity activity = (BaseAppActivity) getActivity();
            // Undoes BaseAppActivity.prepareActionBarForSearch.
            activity.getSupportActionBar().setDisplayShowCustomEnabled(false);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Drops the back handler set in initSearch so the back key no longer just closes the
            // search.
            activity.setOnBackPressedListener(null);
            if (backToNavigationList) {
                initActionBarSpinner();
            }
            ViewUtils.hideSoftKeyboard(getActivity(), mTeamsButton.getWindowToken());
            invalidateOptionsMenu();
        }
    }

    /**
     * Used by the back arrow, the back key, a suggestion pick and every tab switch. All of them
     * return to the category spinner.
     */
    private void endSearch() {
        endSearch(true);
    }

    /**
     * Standard navigation mode removes the category spinner while the search view is in the action
     * bar. The cast requires the host to be a HomeActivity.
     */
    private void disableActionBarSpinner() {
        if (getActivity() != null) {
            HomeActivity activity = (HomeActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }

    }

    private void initActionBarSpinner() {
        if (getActivity() != null) {
            HomeActivity activity = (HomeActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            new CategoriesMenuAdapter(actionBar, mMatchCenterCategories);
            // Undoes disableActionBarSpinner: an item can be selected only in list navigation.
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            // The category id is turned into a spinner position by getCurrentCategoryIndex.
            actionBar.setSelectedNavigationItem(getCurrentCategoryIndex());
        }
    }

    /**
     * Builds the search action bar in a fixed order: hide the spinner, route the back key to
     * endSearch, put the custom view in the bar, then open the keyboard on the text field. Returns
     * null when detached.
     */
    private AutoCompleteTextView initSearch() {
        AutoCompleteTextView searchView = null;
        if (getActivity() != null) {
            BaseAppActivity activity = (BaseAppActivity) getActivity();
            View custom = LayoutInflater.from(getActivity()).inflate(R.layout.action_bar_search, null);

            View back = custom.findViewById(R.id.action_bar_search_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    endSearch();
                }
            });
            searchView = (AutoCompleteTextView) custom.findViewById(R.id.action_bar_search_text_view);
            searchView.setHint(getSearchHint());

            BaseAppActivity.OnBackPressedListener onBackPressedListener = new BaseAppActivity.OnBackPressedListener() {
                @Override public boolean onBackPressed() {
                    endSearch();
                    return true;
                }
            };

            disableActionBarSpinner();
            // Returning true from the listener keeps the back key from leaving the screen while
            // searching; it only closes the search.
            activity.setOnBackPressedListener(onBackPressedListener);
            activity.prepareActionBarForSearch(custom);
            ViewUtils.showSoftKeyboard(searchView, activity);
        }
        return searchView;
    }

    private String getSearchHint() {
        // Only the players tab gets the player hint; teams, and any other tab, get the team hint.
        return mTab.type == FavoriteProviderController.PLAYERS_FAV ? getString(R.string.search_hint_favourite_player) : getString(R.string.search_hint_favourite_team);
    }

    @Override protected void setTabs(View rootView) {
        // The tab bar is inflated into the base layout's frame_for_tabs and its three buttons are
        // bound at once.
        LinearLayout llFrameForTabs =
                ((LinearLayout) rootView.findViewById(R.id.frame_for_tabs));

        View vTabs = LayoutInflater.from(getActivity()).inflate(R.layout.bookmarks_tabs, null);
        llFrameForTabs.addView(vTabs);
        bindSelectorButtons(vTabs);
    }

    /**
     * Maps the category id to a spinner position: 209 gives index 1, any other id gives index 0.
     */
    protected int getCurrentCategoryIndex() {
        int index = 0;
        switch (mCurrentCategory) {
            case 209:
                index = 1;
                break;
        }
        return index;
    }

    /**
     * Each handler logs a click event and then calls onTabClick with the tapped button first, so
     * that button is the one disabled.
     */
    private void bindSelectorButtons(View rootView) {
        mTeamsButton = (Button) rootView.findViewById(R.id.bookmarks_first);
        mTeamsButton.setText(R.string.tabbar_section_teams);
        mPlayersButton = (Button) rootView.findViewById(R.id.bookmark_second);
        mPlayersButton.setText(R.string.tabbar_section_players);
        mTournamentsButton = (Button) rootView.findViewById(R.id.bookmark_third);
        mTournamentsButton.setText(R.string.tabbar_section_tournaments);

        mTeamsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getAnalytics().trackEvent("Clicks", "Favorites teams", getPageName(), 0L);
                onTabClick(FavoriteType.TEAMS, mTeamsButton, mTournamentsButton, mPlayersButton);
            }
        });
        mPlayersButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getAnalytics().trackEvent("Clicks", "Favorites players", getPageName(), 0L);
                onTabClick(FavoriteType.PLAYERS, mPlayersButton, mTournamentsButton, mTeamsButton);
                // The players tab sets the adapter once more after onTabClick has already done so.
                getListView().setAdapter(getListViewAdapter());
            }
        });
        mTournamentsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getAnalytics().trackEvent("Clicks", "Favorites tournaments", getPageName(), 0L);
                // Category 208 selects TOURNAMENTS_FOOTBALL; any other category selects
                // TOURNAMENTS_HOCKEY.
                if (getCategoryId() == 208) {
                    onTabClick(FavoriteType.TOURNAMENTS_FOOTBALL, mTournamentsButton, mTeamsButton, mPlayersButton);
                } else {
                    onTabClick(FavoriteType.TOURNAMENTS_HOCKEY, mTournamentsButton, mTeamsButton, mPlayersButton);
                }
            }
        });
    }

    /**
     * The order matters. savePreviousTabListTop writes into the old mTab before it is replaced,
     * and displayFavourites reads the new one. On the first call from onResume, mTab is already
     * TEAMS, so the save writes into TEAMS itself.
     */
    private void onTabClick(FavoriteType tab, Button disableButton, Button... enabledButtons) {
        savePreviousTabListTop();
        mTab = tab;
        ViewUtils.disableFirstTabEnableOthers(disableButton, enabledButtons);
        displayFavourites();
        // Setting the adapter again after displayFavourites changes the header keeps the header in
        // effect. Older ListView versions take a header only while no adapter is set, so
        // displayFavouritePlayers clears it first.
        getListView().setAdapter(getListViewAdapter());
        // Loads the new tab's content only after its adapter is in place.
        onTabClick();
    }

    /**
     * Any tab that is neither teams nor players is shown as tournaments, whichever sport type it
     * carries.
     */
    private void displayFavourites() {
        if (mTab.type == FavoriteProviderController.TEAMS_FAV) {
            displayFavouriteTeams();
        } else if (mTab.type == FavoriteProviderController.PLAYERS_FAV) {
            displayFavouritePlayers();
        } else {
            displayFavouriteTournaments();
        }
    }

    private void displayFavouriteTeams() {
        // Removing the header is a no-op when it was not added, so this is safe to call on every
        // switch.
        getListView().removeHeaderView(mPlayerHeader);
        if (mTeamsAdapter == null) {
            // categoryIdKeyPreference is given to each of the three adapters when it is created.
            mTeamsAdapter = new TeamCommonDataAdapter(getActivity(), categoryIdKeyPreference);
        }
        setListViewAdapter(mTeamsAdapter);
    }

    private void displayFavouritePlayers() {
        // Precedes addHeaderView for the reason given in onTabClick.
        getListView().setAdapter(null);
        getListView().addHeaderView(mPlayerHeader);
        if (mPlayersAdapter == null) {
            mPlayersAdapter = new PlayerFavoriteAdapter(getActivity(), categoryIdKeyPreference);
        }
        setListViewAdapter(mPlayersAdapter);
    }

    private void displayFavouriteTournaments() {
        getListView().removeHeaderView(mPlayerHeader);
        if (mTournamentsAdapter == null) {
            mTournamentsAdapter = new TournamentsCommonDataAdapter(getActivity(), categoryIdKeyPreference);
        }
        setListViewAdapter(mTournamentsAdapter);
    }

    /**
     * Shows the progress view, moves the list to the top, reloads with needLoadFromNet true, and
     * closes any open search. The position reset here is followed by the saved position being
     * restored once onFinishLoadContent fills the list.
     */
    private void onTabClick() {
        mProgress.setVisibility(View.VISIBLE);

        resetListViewPosition();
        doContent(true);
        endSearch();
    }

    private void invalidateOptionsMenu() {
        if (getActivity() != null) {
            // Triggers onCreateOptionsMenu again, which reruns processMenu for the current tab.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void resetListViewPosition() {
        resetListPosition();
    }

    /**
     * The base class runs first with the flag. The favourites are then read at once from the
     * controller, filtered by mTab and the current category, and passed to onFinishLoadContent.
     * The flag has no further effect here.
     */
    @Override protected void doContent(boolean needLoadFromNet) {
        super.doContent(needLoadFromNet);
        if (getActivity() != null) {
            MyLogger.e("doContent mtab: " + mTab.type);

            // Recreates the controller if it is null.
            if (mFavoriteProviderController == null) {
                mFavoriteProviderController = new FavoriteProviderController(getActivity());
            }

            List<Object> list = mFavoriteProviderController.getFiltereList(mTab, mCurrentCategory);
            onFinishLoadContent(list);
        }
    }

    protected void onFinishLoadContent(List<Object> result) {
        if (getActivity() != null) {
            if (getListView() != null) {
                scrollToTopIfNeeded();
            }

            // A null or empty result shows the empty view, but the result is still handed to the
            // adapter so old rows are replaced.
            if (result == null || result.size() == 0) {
                vEmptyData.setVisibility(View.VISIBLE);
            } else {
                vEmptyData.setVisibility(View.GONE);
            }
            getListViewAdapter().setItems(result);
            hideProgressBar();

            // Runs after the items are set so the saved row and offset apply to the new rows.
            restoreCurrentTabListTop();
        }
    }

    @Override protected void setParamsOnPullDownRefreshListener() {
        // The only refresh setup here is hiding the empty view.
        vEmptyData.setVisibility(View.GONE);
    }

    @Override public BaseParams getParams() {
        // No request parameters are supplied.
        return null;
    }

    @Override protected void showDetails(int position) {
        getAnalytics().trackEvent("Clicks", "Content Details", getPageName(), 0L);
        // The adapter of the current tab opens the details for the tapped row.
        getListViewAdapter().showInfoAtIndex(position, getActivity());
    }

    @Override protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }

    @Override public void onFragmentChanged() {
        // Re-reads the favourites of the current tab when the fragment changes, without a network
        // load.
        doContent(false);
    }

    /**
     * Stores the first visible row and its pixel offset into the current mTab. Example: row 5
     * scrolled 30 px above the top gives listTopPosition 5 and listTop -30.
     * restoreCurrentTabListTop later calls setSelectionFromTop(5, -30). An empty list stores
     * offset 0.
     */
    public void savePreviousTabListTop() {
        if (getListView() != null) {
            View v = getListView().getChildAt(0);
            mTab.listTop = (v == null) ? 0 : v.getTop();
            mTab.listTopPosition = getListView().getFirstVisiblePosition();
        }
    }

    private void restoreCurrentTabListTop() {
        getListView().setSelectionFromTop(mTab.listTopPosition, mTab.listTop);
    }

    /**
     * The provider is called on a new thread, and its result is handed back through the update
     * handler for the UI work. If the loading dialog is no longer showing when the result arrives,
     * nothing further happens. A null result dismisses the dialog and shows a toast; otherwise the
     * type chooser opens and dismisses the loading dialog itself.
     */
    @SuppressWarnings("unchecked") private void doGetAllTournaments() {
        showProgressBar();
        openLoadingDialog();
        new Thread(new Runnable() {
            @Override public void run() {
                // The cache field is set from the worker thread; a null result leaves the next
                // menu tap to download again.
                mAllTournaments = new AllTournamentsProvider(getActivity(), mCurrentCategory).getListItem();
                MyLogger.e("all tournaments: " + mAllTournaments);

                getUpdateHandler().post(new Runnable() {
                    @Override public void run() {
                        hideProgressBar();
                        if (getActivity() != null && mLoadingDialog.isShowing()) {
                            if (mAllTournaments == null) {
                                mLoadingDialog.dismiss();
                                OutputUtils.showToast(R.string.no_internet, Toast.LENGTH_SHORT, getActivity());
                            } else {
                                openTypeChooserDialog();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void openLoadingDialog() {
        // The dialog is created once and shown again on later downloads.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setMessage(getString(R.string.loading_tournaments));
        }
        mLoadingDialog.show();
    }

    /**
     * Favourites already added are removed from the cached list first. mLoadingDialog always
     * exists here: this method runs only with a non-null mAllTournaments, which is set only after
     * doGetAllTournaments has created the dialog.
     */
    private void openTypeChooserDialog() {
        removeAlreadyAddedTournaments();

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.add_tournament);
        mTournamentTypesAdapter = new CommonStringAdapter(getActivity(), TournamentTypesShort.values());
        mTournamentTypesAdapter.setListItemLayoutResId(android.R.layout.simple_list_item_1);
        // A null builder listener is passed and the click listener is set on the created dialog's
        // list instead, so picking a type leaves this dialog open beneath the next one.
        alert.setAdapter(mTournamentTypesAdapter, null);

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mTournamentTypesDialog = alert.create();

        mTournamentTypesDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String typeName = mTournamentTypesAdapter.getItem(position);
                // The displayed type name is turned back into its id through TournamentTypesShort
                // before filtering.
                Integer typeId = TournamentTypesShort.getIdByName(typeName);
                getAllTournamentsByType(typeId);
                // Opens the tournament dialog on top, using the list just built by
                // getAllTournamentsByType.
                openTournamentChooserDialog();
            }
        });

        mTournamentTypesDialog.show();
        mLoadingDialog.dismiss();
    }

    /**
     * Each open builds a new adapter over the current mAllTournamentsByType, so it shows the last
     * chosen type.
     */
    private void openTournamentChooserDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.add_tournament);
        mAllTournamentsAdapter = new StatisticsTournamentsAdapter(getActivity(), mAllTournamentsByType);
        mAllTournamentsAdapter.setListItemLayoutResId(R.layout.statistics_tournaments_dialog_list_item);
        alert.setAdapter(mAllTournamentsAdapter, null);

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mTournamentsDialog = alert.create();

        mTournamentsDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog row position indexes mAllTournamentsByType directly, since the
                // adapter was built on that list.
                TournamentShortData chosenTournament = mAllTournamentsByType.get(position);
                // The tournament type is chosen by category, in the same way as in the tournaments
                // tab handler.
                mFavoriteProviderController.addItem(chosenTournament, getCategoryId() == 208
                        ? FavoriteType.TOURNAMENTS_FOOTBALL : FavoriteType.TOURNAMENTS_HOCKEY);
                // Refreshes the visible list from the controller's items for mTab, then closes
                // both dialogs.
                onFinishLoadContent(mFavoriteProviderController.getListItem(mTab));
                OutputUtils.showToast(R.string.user_tournament_addition_success, Toast.LENGTH_SHORT, getActivity());
                mTournamentsDialog.dismiss();
                if (mTournamentTypesDialog != null) {
                    mTournamentTypesDialog.dismiss();
                }
            }
        });

        mTournamentsDialog.show();
    }

    /**
     * Iterates a copy so removals from mAllTournaments do not break the loop. Each tournament is
     * compared with equals against the current tab's favourites. Example: all [A, B, C] with
     * favourites [B] leaves [A, C].
     */
    private void removeAlreadyAddedTournaments() {
        List<TournamentShortData> copy = new ArrayList<TournamentShortData>(mAllTournaments);
        List<Object> userTournaments = mFavoriteProviderController.getListItem(mTab);

        for (TournamentShortData tournament : copy) {
            for (Object userTournament : userTournaments) {
                if (tournament.equals(userTournament)) {
                    mAllTournaments.remove(tournament);
                }
            }
        }
    }

    /**
     * A null cache becomes an empty list, giving an empty chooser. Null entries are skipped, and a
     * tournament is kept only when its type equals typeId.
     */
    private void getAllTournamentsByType(int typeId) {
        if (mAllTournaments == null) {
            mAllTournaments = new ArrayList<TournamentShortData>();
        }
        mAllTournamentsByType = new ArrayList<TournamentShortData>();

        for (TournamentShortData t : mAllTournaments) {
            if (t != null && t.getType() == typeId) {
                mAllTournamentsByType.add(t);
            }
        }
    }
}
