/*
 * Shows a tournament's calendar as a two-page pager: the first page lists matches under a season
 * and tournament selector header, the second lists the matches of one chosen date under a
 * clickable date header. Request parameters are built from the tournament picked in the action bar
 * spinner, whose index is kept in preferences. Loaded data arrives through the overridden
 * onSeasonsAndTournamentsLoaded and onMatchesLoaded callbacks and is pushed into the pager
 * adapter. When the adapter picks a new date, it reports back through OnLoadMatchesListener, which
 * updates the by-date request and fetches again. onCreateView must run before those callbacks,
 * because they use the adapter it creates.
 */
package ru.pelrorex.activity.fragment.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.dornevia.nice.log.Debug;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.fragment.dialog.CalendarDialogFragment;
import ru.pelrorex.adapter.next.CalendarAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.calendar.object.CalendarData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Tournament;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.adapter.TETournamentAdapter;
import ru.pelrorex.utils.CollectionsUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.ListViewWithRemovableHeaders;
import ru.pelrorex.views.SeasonsAndTournamentsView;

public class CalendarTournamentFragment extends BaseCalendarFragment {

    /**
     * Holds the selected tournament index, which is read by initParams and written by the spinner
     * listener.
     */
    private final TEPrefs mTEPrefs = TEPrefs.get();

    private CalendarTournamentViewPagerAdapter mAdapter;

    private BaseAppActivity.ActionBarWrapper mActionBarWrapper;

    /**
     * Stays false until the spinner's first selection callback, so that first callback only sets
     * this flag and never reloads data.
     */
    private boolean isOptionsInitialized = false;

    /**
     * Bridge from the pager adapter: a date string chosen on the date page becomes the by-date
     * request date, then matches are fetched again.
     */
    private final CalendarTournamentViewPagerAdapter.OnLoadMatchesListener mOnLoadMatchesListener =
            new CalendarTournamentViewPagerAdapter.OnLoadMatchesListener() {
                @Override
                public void apply(@NonNull String date) {
                    setTournamentsDate(date);
                    fetchItems(false, true);
                }
            };

    /**
     * The title resource id is stored in the arguments under "arg_title_res_id".
     */
    public static CalendarTournamentFragment newInstance(int titleResId) {
        Debug.e();

        Bundle args = new Bundle();
        args.putInt("arg_title_res_id", titleResId);

        CalendarTournamentFragment fragment = new CalendarTournamentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init api params
        if (CollectionsUtils.isEmpty(DEFINED.TOURNAMENTS)) {
            initDefaultParams();
        } else {
            initParams();
        }
    }

    private void initParams() {
        // Defaults to 0; the stored index must lie within DEFINED.TOURNAMENTS, otherwise get
        // throws IndexOutOfBoundsException.
        int selectedTournamentIndex = mTEPrefs.getTournamentIndex(0);

        Tournament selectedTournament = DEFINED.TOURNAMENTS.get(selectedTournamentIndex);
        String tagId = String.valueOf(selectedTournament.tagId);
        String tournamentId = String.valueOf(selectedTournament.tournamentId);

        // Both parameter objects are rebuilt on each call, which drops earlier values: mParams
        // carries the tag id, and the by-date params carry the tournament id plus a date.
        mParams = new BaseParams();
        mParams.setTagId(tagId);

        //init tournaments by date params
        mTournamentsByDateParams = new BaseParams();
        mTournamentsByDateParams.setTournamentId(tournamentId);
        // Starts on the date of a fresh DateWrapper, just as the adapter's own mDateWrapper does,
        // so the first request and the date header both begin from newInstance.
        mTournamentsByDateParams.setDate(CalendarDialogFragment.DateWrapper.newInstance().toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // The spinner needs the tournament list as its items, so no spinner is set up without one.
        if (CollectionsUtils.notEmpty(DEFINED.TOURNAMENTS)) {
            initActionBarSpinner();
        }

        // hide seasons and tournaments
        View seasonsAndTournamentsView = root.findViewById(R.id.seasons_and_tournaments_view);
        // The root's own selector stays hidden because the pager's first page shows the selector
        // as a list header.
        seasonsAndTournamentsView.setVisibility(View.GONE);

        // create and set adapter
        mAdapter = new CalendarTournamentViewPagerAdapter(getActivity(),
                getOnMatchClickListener(),
                getCalendarAdapterOnMenuClickListener(),
                getSeasonsAndTournamentsOnChangeListener(),
                mOnLoadMatchesListener);
        // The adapter has to exist before initSeasonsAndTournaments, since its results are
        // delivered to mAdapter in onSeasonsAndTournamentsLoaded.
        setViewPagerAdapter(mAdapter);

        initSeasonsAndTournaments();

        return root;
    }

    private void initActionBarSpinner() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            TETournamentAdapter navAdapter = new TETournamentAdapter(getActionBar().getThemedContext(),
                    R.layout.te_adapter_tournament_spinner_item,
                    getActionBarTitle());
            navAdapter.setItems(DEFINED.TOURNAMENTS);

            mActionBarWrapper = new BaseAppActivity.ActionBarWrapper()
                    .setNavigationMode(ActionBar.NAVIGATION_MODE_LIST)
                    .setDisplayTitle(false)
                    .setListAdapter(navAdapter)
                    .setOnNavigationListener(new ActionBar.OnNavigationListener() {
                        @Override
                        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                            mTEPrefs.setTournamentIndex(itemPosition);
                            mActionBarWrapper.setSelectedItem(itemPosition);
                            // A reload happens only once options are initialized and the
                            // drawer-closed flag is not set; afterwards the flag is cleared, so it
                            // suppresses at most one selection.
                            if (!mActionBarWrapper.isDrawerClosed() && isOptionsInitialized) {
                                initParams();
                                showActionBarProgress();
                                initSeasonsAndTournaments();
                            }

                            isOptionsInitialized = true;
                            mActionBarWrapper.setDrawerClosed(false);

                            return true;
                        }
                    }).setSelectedItem(mTEPrefs.getTournamentIndex(0));
            setActionBarWrapper(mActionBarWrapper);
        }
    }

    /**
     * Empty overrides: starting or stopping a load changes nothing in this fragment.
     */
    @Override
    protected void startLoading() {
    }

    @Override
    protected void stopLoading() {
    }

    @Override
    protected void onSeasonsAndTournamentsLoaded(@NonNull List<SeasonData> result) {
        mAdapter.setSeasonsAndTournamentsItems(result);
    }

    @Override
    protected void onMatchesLoaded(@NonNull List<CalendarData> result) {
        // Results can arrive after the fragment has been detached; in that case they are dropped.
        if (getActivity() != null) {
            mAdapter.setItems(result);
        }
    }

    /**
     * Builds the two pages and caches their headers and last match lists, so a page that is
     * rebuilt without fresh data shows what it showed before.
     */
    private static class CalendarTournamentViewPagerAdapter extends CalendarViewPagerAdapter {

        interface OnLoadMatchesListener {
            void apply(@NonNull String date);
        }

        private SeasonsAndTournamentsView mSeasonsAndTournamentsView;
        /**
         * Replaced whole by setSeasonsAndTournamentsItems; getGroupsView reads it to decide
         * whether the selector header is shown.
         */
        private List<SeasonData> mSeasonsAndTournaments = new ArrayList<>();
        /**
         * Keeps the last non-null list for each page, because getItem(position).getList() may be
         * null when a page is rebuilt.
         */
        private List<SectionAdapterItem<MatchData>> mMatches = new ArrayList<>();
        private List<SectionAdapterItem<MatchData>> mMatchesByDate = new ArrayList<>();
        private TextView mMatchesByDateHeader;
        /**
         * The currently chosen date; it is compared with the dialog result so that picking the
         * same date again does nothing.
         */
        private CalendarDialogFragment.DateWrapper mDateWrapper = CalendarDialogFragment.DateWrapper.newInstance();

        private final SeasonsAndTournamentsView.OnChangeListener mSeasonsAndTournamentsOnChangeListener;
        private OnLoadMatchesListener mLoadMatchesListener;

        CalendarTournamentViewPagerAdapter(@NonNull Context context, @NonNull OnMatchClickListener listener,
                                           @NonNull CalendarAdapter.ClickListener menuClickListener,
                                           @NonNull SeasonsAndTournamentsView.OnChangeListener seasonsAndTournamentsOnChangeListener,
                                           @NonNull OnLoadMatchesListener loadMatchesListener) {
            super(context, listener, menuClickListener);
            mLoadMatchesListener = loadMatchesListener;
            mSeasonsAndTournamentsOnChangeListener = seasonsAndTournamentsOnChangeListener;
        }

        @Override
        protected View getView(int position, ViewPager container) {
            // Only two pages exist: 0 is the season and tournament page and 1 is the date page;
            // any other position throws AssertionError.
            switch (position) {
                case 0:
                    return getGroupsView(position, container);
                case 1:
                    return getDateView(position, container);
                default:
                    throw new AssertionError("Unregistered type of view");
            }
        }

        private View getGroupsView(int position, ViewGroup container) {
            View view = getBasePageView(container);

            ListView listView = (ListView) view.findViewById(R.id.list_view);
            View emptyView = view.findViewById(R.id.list_view_empty_view);

            // Inflated only once and then reused, so the selector keeps its state when the pager
            // recreates this page.
            if (mSeasonsAndTournamentsView == null) {
                mSeasonsAndTournamentsView = (SeasonsAndTournamentsView) getInflater().inflate(R.layout.seasons_and_tournaments_view_header, listView, false);
                mSeasonsAndTournamentsView.setTournament(true);
                mSeasonsAndTournamentsView.setValues(mSeasonsAndTournaments, true);
                mSeasonsAndTournamentsView.setSecondSpinnerRelevantSelection();
                mSeasonsAndTournamentsView.setOnChangeListener(mSeasonsAndTournamentsOnChangeListener);
            }

            ListViewWithRemovableHeaders listViewWithRemovableHeaders = (ListViewWithRemovableHeaders) listView;
            // With no seasons, the list shows no selector header at all.
            if (CollectionsUtils.isEmpty(mSeasonsAndTournaments)) {
                listViewWithRemovableHeaders.clearHeaders();
            } else {
                // The reused header may still be a child of the list of the page this one
                // replaces; a view can have only one parent.
                if (mSeasonsAndTournamentsView.getParent() != null) {
                    ((ViewGroup) mSeasonsAndTournamentsView.getParent()).removeViewInLayout(mSeasonsAndTournamentsView);
                }
                listViewWithRemovableHeaders.addHeaderView(mSeasonsAndTournamentsView);
            }

            // create empty adapter
            CalendarAdapter adapter = new CalendarAdapter(getContext(), getMatchMenuClickListener());

            // init empty view
            initEmptyView(adapter, emptyView);

            // set adapter
            if (getItem(position).getList() != null) {
                // A null list keeps the previously cached matches instead of clearing the page.
                mMatches = getItem(position).getList();
            }
            adapter.setItems(mMatches);
            listView.setAdapter(adapter);

            //set click listener
            initOnMatchClickListener(listView);

            return view;
        }

        private View getDateView(int position, ViewGroup container) {
            View view = getBasePageView(container);

            ListView listView = (ListView) view.findViewById(R.id.list_view);
            View emptyView = view.findViewById(R.id.list_view_empty_view);

            if (mMatchesByDateHeader == null) {
                // Like the selector, the date header is created only once; the click listener set
                // here opens the date dialog with the current date.
                mMatchesByDateHeader = (TextView) getInflater().inflate(R.layout.calendar_tournament_date_picker_header, listView, false);
                mMatchesByDateHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarDialogFragment fragment = CalendarDialogFragment.newInstance(mDateWrapper);
                        fragment.setListener(new CalendarDialogFragment.OnDoneListener() {
                            @Override
                            public void apply(@NonNull CalendarDialogFragment.DateWrapper dateWrapper) {
                                // Only a different date updates the header text and triggers a
                                // fetch.
                                if (mDateWrapper == null || !mDateWrapper.equals(dateWrapper)) {
                                    mDateWrapper = dateWrapper;
                                    setMatchesByDateHeaderText();
                                    notifyShouldLoadMatchesByDate();
                                }
                            }
                        });
                        fragment.show((FragmentActivity) getContext());
                    }
                });
            }

            // The reused header may still belong to the old page's list; that list's headers are
            // cleared before the header is moved, because a view can have only one parent.
            if (mMatchesByDateHeader.getParent() != null) {
                ListViewWithRemovableHeaders headers = (ListViewWithRemovableHeaders) mMatchesByDateHeader.getParent();
                headers.clearHeaders();
                headers.removeViewInLayout(mMatchesByDateHeader);
            }

            // The text is refreshed before the header is added, so a rebuilt page shows the
            // current mDateWrapper.
            setMatchesByDateHeaderText();
            listView.addHeaderView(mMatchesByDateHeader);

            // create empty adapter
            CalendarAdapter adapter = new CalendarAdapter(getContext(), getMatchMenuClickListener());

            // init empty view
            initEmptyView(adapter, emptyView);

            // set adapter
            if (getItem(position).getList() != null) {
                // Same caching as the first page: a null list leaves mMatchesByDate unchanged.
                mMatchesByDate = getItem(position).getList();
            }
            adapter.setItems(mMatchesByDate);
            listView.setAdapter(adapter);

            //set click listener
            initOnMatchClickListener(listView);

            return view;
        }

        private void setMatchesByDateHeaderText() {
            if (mDateWrapper == null) {
                // Without a chosen date, the header shows the current time.
                mMatchesByDateHeader.setText(TimeUtils.getTimeFormatted(System.currentTimeMillis()));
            } else {
                Calendar dateCalendar = Calendar.getInstance();
                // Only year, month and day are set on a Calendar created for now, so the time of
                // day in the formatted text is the current one.
                dateCalendar.set(mDateWrapper.getYear(), mDateWrapper.getMonth(), mDateWrapper.getDay());
                mMatchesByDateHeader.setText(TimeUtils.getTimeFormatted(dateCalendar.getTimeInMillis()));
            }
        }

        private void notifyShouldLoadMatchesByDate() {
            // The string form becomes the request date through the fragment's listener, which then
            // calls fetchItems(false, true).
            mLoadMatchesListener.apply(mDateWrapper.toString());
        }

        @NonNull
        private View getBasePageView(ViewGroup container) {
            // Inflated without attaching, since the pager adds the page itself.
            return getInflater().inflate(R.layout.calendar_tournament_view_pager_item, container, false);
        }


        private void setSeasonsAndTournamentsItems(@NonNull List<SeasonData> items) {
            // The list reference is stored even when the header does not exist yet, so a later
            // getGroupsView can build the header from it.
            mSeasonsAndTournaments = items;

            if (mSeasonsAndTournamentsView != null) {
                mSeasonsAndTournamentsView.setValues(mSeasonsAndTournaments, true);
                mSeasonsAndTournamentsView.setSecondSpinnerRelevantSelection();

                ViewParent selectorsParent = mSeasonsAndTournamentsView.getParent();
                // An empty result removes a header that is already attached, matching the empty
                // case in getGroupsView.
                if (CollectionsUtils.isEmpty(items) && selectorsParent != null) {
                    ListViewWithRemovableHeaders listViewWithHeaders = (ListViewWithRemovableHeaders) selectorsParent;
                    listViewWithHeaders.clearHeaders();
                }
            }

            // The listener is notified even when the selector view has not been built, and the
            // date page is then asked to reload, so every seasons load also triggers a by-date
            // fetch.
            SeasonsAndTournamentsView.forceNotification(mSeasonsAndTournamentsOnChangeListener, items);
            notifyShouldLoadMatchesByDate();
        }
    }
}
