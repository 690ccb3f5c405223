/*
 * Shows one tournament's screen: a header with logo, names, website and three tab buttons, above a
 * single ListView whose adapter is swapped between three MergeAdapters, one per tab (profile
 * tables, match calendar, player statistics). On first view creation two background threads load
 * the short tournament info and the season list. When the seasons arrive, each tab builds its own
 * adapter with season selectors, and the selected tab starts a load for the first season. Each
 * load runs on a new thread, writes its result into a field and posts a Runnable to the update
 * handler; that Runnable rebuilds the tab's adapter, which is installed only if its tab is
 * selected. Each tab's selector frame lives in the main layout and is kept over an empty platform
 * row inside the list, and a counter pairs progress-bar shows with hides across overlapping loads.
 */
package ru.pelrorex.activity.fragment.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import ru.pelrorex.activity.fragment.BaseTabFragment;
import ru.pelrorex.activity.fragment.player.PlayerInfoActivity;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.adapter.CommonStringAdapter;
import ru.pelrorex.adapter.SeasonsAdapter;
import ru.pelrorex.adapter.TeamCalendarAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.api.tournament.object.TournamentCalendarData;
import ru.pelrorex.api.tournament.object.TournamentProfileData;
import ru.pelrorex.api.tournament.object.TournamentProfileTeamData;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsData;
import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.api.tournament.params.CenterTournamentsParams;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.common.AdManager;
import ru.pelrorex.common.CommonUtils;
import ru.pelrorex.common.StringUtils;
import ru.pelrorex.common.ViewUtils;
import ru.pelrorex.common.cache.UserTournamentsProvider;
import ru.pelrorex.imageloader.ImageLoader;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.PseudoSpinner;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.BaseTableRowParams;
import ru.pelrorex.views.tables.params.PlayerTableRowParams;
import ru.pelrorex.views.tables.params.TeamTableRowParams;
import ru.pelrorex.views.tables.tournament.profile.TP_L_Table;
import ru.pelrorex.views.tables.tournament.profile.TP_P_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_F_L_Bombardier_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_F_L_GoalPasses_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_F_L_Violation_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_F_P_Bombardier_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_F_P_GoalPasses_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_F_P_Violation_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_L_Bombardier_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_L_Save_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_L_Time_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_L_Utility_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_L_Violation_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_L_Whitewash_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_P_Bombardier_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_P_Save_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_P_Time_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_P_Utility_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_P_Violation_Table;
import ru.pelrorex.views.tables.tournament.statistics.TS_H_P_Whitewash_Table;
import ru.pelrorex.views.tables.tournament.statistics.TournamentStatisticsTableView;

/**
 * Implements AdManager.AdShowingUpdatable so that adShowingUpdate can rebind the banner. The
 * inflated layout is kept in vLayout across onCreateView calls, so view fields, adapters and
 * loaded data outlive a view re-creation.
 */
public class TournamentInfoFragment extends BaseTabFragment implements AdManager.AdShowingUpdatable {

    /**
     * Used both for the page view sent in onResume and as the label of each tab-click event.
     */
    protected static final String ANALYTICS_PAGE_NAME = "Tournament Screen";

    /**
     * Argument keys read by extractBasicInfo: an int id, a String title that may hold HTML, and an
     * int category.
     */
    public static final String KEY_CONTENT_ID = "TournamentDetailFragment:KEY_CONTENT_ID";
    public static final String KEY_CONTENT_TITLE = "TournamentDetailFragment:KEY_CONTENT_TITLE";
    public static final String KEY_CATEGORY_ID = "TournamentDetailFragment:KEY_CATEGORY_ID";

    /**
     * Copied into mBaseTournamentParams, mCalendarParams and mStatisticsParams by initOnCreate,
     * and written onto mTournamentInfoData once the info load returns.
     */
    protected int mTournamentId;
    protected int mTournamentTag;
    protected String mTournamentName;
    /**
     * Drives every sport-specific branch: 208 and 209 select the grouping, table classes and
     * statistics type list. Any other value matches no case, so no profile or statistics tables
     * are added.
     */
    protected int mCategoryId;

    /**
     * Created in onCreateView, and again in onResume when null; onStop sets it to null.
     */
    protected UserTournamentsProvider mUserTournamentsProvider;


    // VIEWS

    protected View vLayout;
    /**
     * Inflated once and added as the first row of every MergeAdapter built here. The same View
     * instance belongs to several adapters, but only the adapter set on lvContent shows it.
     */
    protected ViewGroup vgHeader;

    /**
     * Full-area progress layout; it is hidden only when the tournament info callback runs,
     * whatever that load returned.
     */
    protected RelativeLayout rlProgress;
    /**
     * Shown instead of lvContent when the info load returns null.
     */
    protected TextView tvNoContentStub;

    // - HEADER
    protected ImageView ivTournamentLogo;
    protected TextView tvTournamentName;
    protected TextView tvTournamentNameEng;
    protected TextView tvTournamentWebsite;
    /**
     * The tab passed first to ViewUtils.disableFirstTabEnableOthers is the chosen one; the rest of
     * the class reads the choice back through isSelected to decide which adapter to install and
     * which selector frame to reveal.
     */
    protected Button tabProfile;
    protected Button tabCalendar;
    protected Button tabStatistics;

    // - STICKY HEADERS
    protected LinearLayout llProfileSpinnersFrame;
    /**
     * The first selector lists seasons from mTournamentSeasons. The second is a filter whose
     * position 0 shows tables by group and position 1 by conference; it stays hidden unless the
     * category-209 grouping makes it visible.
     */
    protected PseudoSpinner spProfileFirstSelector;
    protected PseudoSpinner spProfileSecondSelector;
    /**
     * Empty list row as tall as llProfileSpinnersFrame. It reserves space inside the list, and the
     * real frame, which lives in the main layout, is moved to follow it.
     */
    protected View vProfileSpinnersPlatform;

    protected LinearLayout llCalendarSpinnersFrame;
    protected PseudoSpinner spCalendarSeasons;
    /**
     * Position 0 means no month filter (the month parameter is sent as an empty string); position
     * n sends month n.
     */
    protected PseudoSpinner spCalendarMonths;
    protected View vCalendarSpinnersPlatform;

    protected LinearLayout llStatisticsSpinnersFrame;
    protected PseudoSpinner spStatisticsSeasons;
    /**
     * Disabled in setStatisticsWithNavigation and enabled only after a statistics load, so a type
     * cannot be picked before mStatisticsData exists.
     */
    protected PseudoSpinner spStatisticsTypes;
    protected View vStatisticsSpinnersPlatform;

    // - MAIN VIEW
    protected ListView lvContent;


    // DATA

    // - GENERAL ADAPTERS
    protected MergeAdapter mHeaderOnlyAdapter;
    /**
     * Each tab adapter is discarded and rebuilt from scratch on every change. Row 0 is always
     * vgHeader; when the last row is a BaseTableView, the adapter is treated as holding content
     * tables.
     */
    protected MergeAdapter mProfileAdapter;
    protected MergeAdapter mCalendarAdapter;
    protected MergeAdapter mStatisticsAdapter;

    // - BASIC
    protected BaseTournamentParams mBaseTournamentParams;
    /**
     * Written on a worker thread and read on the UI thread in onSetTournamentInfoCallback; a null
     * value means the load failed.
     */
    protected TournamentShortData mTournamentInfoData;
    /**
     * Null until the seasons load returns. It is then kept in the reverse of the order the API
     * returned, and index 0 of that order is the season picked by default. An empty list means the
     * tournament has no seasons, and every tab shows a stub without selectors.
     */
    protected ArrayList<SeasonData> mTournamentSeasons;

    // - PROFILE
    protected BaseTournamentParams mProfileParams;
    /**
     * Holds the full team table for the selected season. Null either before the first load or
     * after a failed one, and manageLoadingLogicProfile reloads in both cases.
     */
    protected TournamentProfileData mProfileData;
    /**
     * Derived from mProfileData. Each new load resets both lists to null, which tells
     * setUpProfileTables to regroup; switching the filter reuses them.
     */
    protected ArrayList<TournamentProfileData> mProfileDataListByGroups;
    protected ArrayList<TournamentProfileData> mProfileDataListByConferences;

    protected ArrayAdapter mProfileFirstSelectorAdapter;
    /**
     * Strings for the second profile selector, read from resources each time the selector is
     * built.
     */
    protected String[] mProfileHockeyFilter;
    protected CommonStringAdapter mProfileFilterAdapter;

    // - CALENDAR
    protected TournamentParams mCalendarParams;
    /**
     * Null until the first calendar load. mOnCalendarSeasonSelectedListener also uses null as the
     * sign that no calendar has loaded yet, and only then defaults to the current month.
     */
    protected ArrayList<TournamentCalendarData> mCalendarList;

    protected SeasonsAdapter mCalendarSeasonsAdapter;
    protected CommonStringAdapter mCalendarMonthsAdapter;

    // - STATISTICS
    protected TournamentParams mStatisticsParams;
    /**
     * Null until a statistics load returns, and also null after a failed one; setUpStatistics
     * shows the stub for both null and empty data.
     */
    protected TournamentStatisticsData mStatisticsData;

    protected SeasonsAdapter mStatisticsSeasonsAdapter;
    protected CommonStringAdapter mStatisticsTypesAdapter;

    // - USER TOURNAMENTS
    protected CenterTournamentsParams mUserTournamentsParams;

    // - CONTENT LIST
    protected int mListTop;


    // CALLBACKS

    protected Runnable onSetTournamentInfoCallback = new Runnable() {
        @Override
        public void run() {
            // Hides the initial full-area progress layout; the hideProgressBar call then balances
            // the showProgressBar in doGetTournamentInfo.
            rlProgress.setVisibility(View.GONE);
            hideProgressBar();

            // The callback may run after the fragment has left its activity, so the views are only
            // touched while an activity is attached.
            if (getSherlockActivity() != null) {
                if (mTournamentInfoData == null) {
                    lvContent.setVisibility(View.GONE);
                    tvNoContentStub.setVisibility(View.VISIBLE);
                } else {
                    // Stamps the requested id onto the loaded object so it carries the id this
                    // screen was opened with.
                    mTournamentInfoData.setId(mTournamentId);
                    setUpHeader();
                }
            }
        }
    };

    /**
     * Posted after the season list loads; it builds all three tab headers only while an activity
     * is attached.
     */
    protected Runnable onSetTournamentSeasonsCallback = new Runnable() {
        @Override
        public void run() {
            if (getSherlockActivity() != null)
                performSetUpAfterTournamentSeasonsLoad();
        }
    };

    /**
     * The position indexes mTournamentSeasons directly, which works because the season adapter is
     * built from that same list. The profile request is keyed by the season id, not the tournament
     * id.
     */
    protected PseudoSpinner.OnSpinnerItemSelected mOnProfileFirstSelectorListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            // Records the current scroll offset before the adapter is replaced, so restoreListTop
            // can reapply it to the rebuilt list.
            saveListTop();
            mProfileParams.setId(mTournamentSeasons.get(position).getId());
            doGetTournamentProfile(onSetTournamentProfileCallback);
        }
    };

    /**
     * Changing the filter needs no request: the tables are rebuilt from the lists already grouped
     * for the current season.
     */
    protected PseudoSpinner.OnSpinnerItemSelected mOnProfileSecondSelectorListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            saveListTop();
            setProfileWithNavigationWithContent();
        }
    };

    /**
     * Posted after the profile table loads; the hideProgressBar call balances
     * doGetTournamentProfile's showProgressBar.
     */
    protected Runnable onSetTournamentProfileCallback = new Runnable() {
        @Override
        public void run() {
            hideProgressBar();
            // A NullPointerException while building the tables is logged and swallowed. The list
            // then keeps its previous adapter. A failed request, with null mProfileData, shows
            // the no-content stub.
            try {
                if (getSherlockActivity() != null) {
                    setUpProfileTables();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets both calendar parameters from the selectors, then reloads the calendar.
     */
    protected PseudoSpinner.OnSpinnerItemSelected mOnCalendarSeasonSelectedListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            saveListTop();
            mCalendarParams.setSeasonId(mCalendarSeasonsAdapter.getItem(position).getId());
            // First calendar load: Calendar.MONTH is zero-based, so in March it returns 2 and the
            // request asks for month 3. The month selector is moved to position 3 to match, since
            // its position 0 means no month filter.
            if (mCalendarList == null) {
                int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                mCalendarParams.setMonth(month);
                spCalendarMonths.setSelection(month);
            } else {
                // On later season changes, the month already chosen is kept: position 5 sends "5",
                // and position 0 sends an empty string, meaning the whole season.
                int selectedMonth = spCalendarMonths.getSelectedItemPosition();
                mCalendarParams.setMonth(selectedMonth != 0 ? "" + selectedMonth : "");
            }
            doGetTournamentCalendar(onSetTournamentCalendarCallback);
        }
    };

    /**
     * The season comes from the season selector's current position, so picking a month reloads
     * that same season.
     */
    protected PseudoSpinner.OnSpinnerItemSelected mOnCalendarMonthSelectedListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            saveListTop();
            mCalendarParams.setSeasonId(mCalendarSeasonsAdapter.getItem(spCalendarSeasons.getSelectedItemPosition()).getId());
            mCalendarParams.setMonth(position != 0 ? "" + position : "");
            doGetTournamentCalendar(onSetTournamentCalendarCallback);
        }
    };

    protected Runnable onSetTournamentCalendarCallback = new Runnable() {
        @Override
        public void run() {
            if (getSherlockActivity() != null) {
                hideProgressBar();
                setUpCalendar();
                // Re-enables the month selector that doGetTournamentCalendar disabled; while no
                // activity is attached it stays disabled.
                spCalendarMonths.setEnabled(true);
            }
        }
    };

    /**
     * Changing the season refetches statistics; the selected type is read from spStatisticsTypes
     * when the tables are rebuilt.
     */
    protected PseudoSpinner.OnSpinnerItemSelected mOnStatisticsSeasonSelectedListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            saveListTop();
            mStatisticsParams.setSeasonId(mStatisticsSeasonsAdapter.getItem(position).getId());
            doGetTournamentStatistics(onSetTournamentStatisticsCallback);
        }
    };

    /**
     * A type change needs no request: setUpStatistics rebuilds from mStatisticsData with the newly
     * selected position.
     */
    protected PseudoSpinner.OnSpinnerItemSelected mOnStatisticsTypeSelectedListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            saveListTop();
            setUpStatistics();
        }
    };

    protected Runnable onSetTournamentStatisticsCallback = new Runnable() {
        @Override
        public void run() {
            if (getSherlockActivity() != null) {
                hideProgressBar();
                setUpStatistics();
                // Types become selectable only once some statistics data has loaded.
                spStatisticsTypes.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnCreate();
    }

    /**
     * Casts the host activity and returns null once the fragment is detached, which is the check
     * every posted callback relies on.
     */
    public ActionBarActivity getSherlockActivity() {
        return (ActionBarActivity) getActivity();
    }

    /**
     * Builds the request parameter objects once per fragment instance. mProfileParams gets no id
     * here; a season listener sets one before each profile request.
     */
    protected void initOnCreate() {
        extractBasicInfo();

        mUserTournamentsParams = new CenterTournamentsParams();
        mUserTournamentsParams.setCategoryId(mCategoryId);
        mBaseTournamentParams = new BaseTournamentParams();
        mBaseTournamentParams.setId(mTournamentId);
        // The profile request uses only a season id, so the tournament id is not copied into this
        // object.
        mProfileParams = new BaseTournamentParams();
        mCalendarParams = new TournamentParams();
        mCalendarParams.setId(mTournamentId);
        mStatisticsParams = new TournamentParams();
        mStatisticsParams.setId(mTournamentId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getSherlockActivity().setTitle(mTournamentName);

        // A new provider is created on every view creation, replacing any earlier one.
        mUserTournamentsProvider = new UserTournamentsProvider(getSherlockActivity(), mUserTournamentsParams);

        // vLayout is kept across view re-creations. On reuse it is detached from its old parent,
        // since a View can have only one parent. The selected tab's click handler then reinstalls
        // that tab's adapter, which also sends that tab's click event, and the matching selector
        // frame is shown after a delay.
        if (vLayout == null) {
            vLayout = inflater.inflate(R.layout.tournament_info, null);
            performInitialCreation(inflater);
        } else {
            ((ViewGroup) vLayout.getParent()).removeView(vLayout);

            if (tabProfile.isSelected()) {
                onProfileTabClick();
                mainLayoutSyncProfileSpinners();
            }
            if (tabCalendar.isSelected()) {
                onCalendarTabClick();
                mainLayoutSyncCalendarSpinners();
            }
            if (tabStatistics.isSelected()) {
                onStatisticsTabClick();
                mainLayoutSyncStatisticsSpinners();
            }
        }
        return vLayout;
    }

    /**
     * Order matters: the views and header must exist and the header-only adapter must be set
     * before the loads start, because the callbacks write into these views.
     */
    protected void performInitialCreation(LayoutInflater inflater) {
        rlProgress = (RelativeLayout) vLayout.findViewById(R.id.llProgress);
        tvNoContentStub = (TextView) vLayout.findViewById(R.id.no_content_stub);
        lvContent = (ListView) vLayout.findViewById(R.id.tournament_content_list);

        // The header is inflated separately because it becomes a row of the list rather than part
        // of the main layout.
        vgHeader = (ViewGroup) inflater.inflate(R.layout.tournament_info_header, null);
        initHeaderView();

        startNewHeaderOnlyAdapter();

        // On every scroll the selector frames follow their platform rows, and the scroll offset is
        // recorded for the next adapter swap.
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onContentListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        // Shows the header alone while the info and the seasons are loading.
        showHeaderOnly();
        // The two loads run on separate threads and may finish in either order; each one raises
        // the progress counter, and each callback lowers it.
        doGetTournamentInfo(onSetTournamentInfoCallback);
        doGetTournamentSeasons(onSetTournamentSeasonsCallback);

        bindBanner();
    }

    /**
     * All three frames are repositioned, including hidden ones, so a frame is already in place
     * when its tab is selected.
     */
    protected void onContentListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        syncProfileSpinnersPosition();
        syncCalendarSpinnersPosition();
        syncStatisticsSpinnersPosition();
        saveListTop();
    }

    /**
     * Adapter holding only the header row, shown while a tab has nothing to show yet.
     */
    protected void startNewHeaderOnlyAdapter() {
        mHeaderOnlyAdapter = new MergeAdapter();
        mHeaderOnlyAdapter.addView(vgHeader);
    }

    /**
     * Swapping the adapter resets the list's scroll, so the saved offset is reapplied at once.
     */
    protected void showHeaderOnly() {
        lvContent.setAdapter(mHeaderOnlyAdapter);
        restoreListTop();
    }

    protected void initHeaderView() {
        ivTournamentLogo = (ImageView) vgHeader.findViewById(R.id.tournament_logo);
        tvTournamentName = (TextView) vgHeader.findViewById(R.id.tournament_name);
        tvTournamentNameEng = (TextView) vgHeader.findViewById(R.id.tournament_name_eng);
        tvTournamentWebsite = (TextView) vgHeader.findViewById(R.id.tournament_website);

        tabProfile = (Button) vgHeader.findViewById(R.id.tournament_profile);
        tabCalendar = (Button) vgHeader.findViewById(R.id.tournament_calendar);
        tabStatistics = (Button) vgHeader.findViewById(R.id.tournament_statistics);

        // The profile tab starts selected, so the seasons callback loads the profile first.
        ViewUtils.disableFirstTabEnableOthers(tabProfile, tabCalendar, tabStatistics);

        tabProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProfileTabClick();
            }
        });
        tabCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCalendarTabClick();
            }
        });
        tabStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatisticsTabClick();
            }
        });
    }

    /**
     * Marks the tab, hides the other tabs' frames and saves the scroll offset before choosing
     * which adapter to show.
     */
    protected void onProfileTabClick() {
        getAnalytics().trackEvent("Clicks", "Profile tab", ANALYTICS_PAGE_NAME, 0);

        ViewUtils.disableFirstTabEnableOthers(tabProfile, tabCalendar, tabStatistics);
        manageViewsProfile();
        saveListTop();

        manageLoadingLogicProfile();
    }

    /**
     * Picks what the profile tab shows. If the seasons are still loading, only the header is shown
     * and the seasons callback fills the tab later. No seasons installs the stub adapter. No
     * profile data yet starts a load of the first season. An adapter that already holds tables is
     * rebuilt, for example so the tables follow the current orientation. Anything else reinstalls
     * the existing adapter.
     */
    protected void manageLoadingLogicProfile() {
        if (mTournamentSeasons == null) {
            showHeaderOnly();
        } else if (mTournamentSeasons.size() == 0) {
            showProfile();
        } else if (mProfileData == null) {
            showHeaderOnly();
            mOnProfileFirstSelectorListener.onSelect(0);
        } else if (adapterContainsProfileTables()) {
            setProfileWithNavigationWithContent();
        } else {
            showProfile();
        }
    }

    /**
     * Relies on the header row, so getCount() is at least 1. The check is true only when the last
     * row added is a BaseTableView.
     */
    protected boolean adapterContainsProfileTables() {
        return mProfileAdapter.getItem(mProfileAdapter.getCount() - 1) instanceof BaseTableView;
    }

    protected void onCalendarTabClick() {
        getAnalytics().trackEvent("Clicks", "Calendar tab", ANALYTICS_PAGE_NAME, 0);

        ViewUtils.disableFirstTabEnableOthers(tabCalendar, tabProfile, tabStatistics);
        manageViewsCalendar();
        saveListTop();

        manageLoadingLogicCalendar();
    }

    /**
     * Same decisions as manageLoadingLogicProfile, but keyed on mCalendarList and the calendar
     * builders.
     */
    protected void manageLoadingLogicCalendar() {
        if (mTournamentSeasons == null) {
            showHeaderOnly();
        } else if (mTournamentSeasons.size() == 0) {
            showCalendar();
        } else if (mCalendarList == null) {
            showHeaderOnly();
            mOnCalendarSeasonSelectedListener.onSelect(0);
        } else if (adapterContainsCalendarTables()) {
            setCalendarWithNavigationWithContent();
        } else {
            showCalendar();
        }
    }

    /**
     * Same last-row test as for the profile adapter, applied to the calendar adapter.
     */
    protected boolean adapterContainsCalendarTables() {
        return mCalendarAdapter.getItem(mCalendarAdapter.getCount() - 1) instanceof BaseTableView;
    }

    protected void onStatisticsTabClick() {
        getAnalytics().trackEvent("Clicks", "Statistics tab", ANALYTICS_PAGE_NAME, 0);

        ViewUtils.disableFirstTabEnableOthers(tabStatistics, tabProfile, tabCalendar);
        manageViewsStatistics();
        saveListTop();

        manageLoadingLogicStatistics();
    }

    /**
     * Same decisions as manageLoadingLogicProfile, but keyed on mStatisticsData and the statistics
     * builders.
     */
    protected void manageLoadingLogicStatistics() {
        if (mTournamentSeasons == null) {
            showHeaderOnly();
        } else if (mTournamentSeasons.size() == 0) {
            showStatistics();
        } else if (mStatisticsData == null) {
            showHeaderOnly();
            mOnStatisticsSeasonSelectedListener.onSelect(0);
        } else if (adapterContainsStatisticsTables()) {
            setStatisticsWithNavigationWithContent();
        } else {
            showStatistics();
        }
    }

    protected boolean adapterContainsStatisticsTables() {
        return mStatisticsAdapter.getItem(mStatisticsAdapter.getCount() - 1) instanceof BaseTableView;
    }

    /**
     * Only the other tabs' frames are hidden here; the profile frame is revealed later by the
     * Runnable that showProfile posts.
     */
    protected void manageViewsProfile() {
        hideStatisticsSpinners();
        hideCalendarSpinners();
    }

    protected void manageViewsCalendar() {
        hideProfileSpinners();
        hideStatisticsSpinners();
    }

    protected void manageViewsStatistics() {
        hideProfileSpinners();
        hideCalendarSpinners();
    }

    /**
     * The worker thread writes mTournamentInfoData and then posts the callback to the update
     * handler, so the field is set before the callback reads it.
     */
    protected void doGetTournamentInfo(final Runnable callback) {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result is handled by onSetTournamentInfoCallback, which then shows the
                // no-content stub.
                mTournamentInfoData = Api.getTournamentApi().getTournamentShortInfo(mBaseTournamentParams);
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    /**
     * Each field is applied only when non-empty, so missing values leave the layout's defaults in
     * place. Both names go through Html.fromHtml, while the website is shown as plain text;
     * R.drawable.default_team is passed to the image loader along with the logo URL.
     */
    protected void setUpHeader() {
        if (StringUtils.notEmpty(mTournamentInfoData.getLogo())) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(mTournamentInfoData.getLogo(), ivTournamentLogo, R.drawable.default_team, null);
        }
        if (StringUtils.notEmpty(mTournamentInfoData.getName()))
            tvTournamentName.setText(Html.fromHtml(mTournamentInfoData.getName()));

        if (StringUtils.notEmpty(mTournamentInfoData.getNameLatin()))
            tvTournamentNameEng.setText(Html.fromHtml(mTournamentInfoData.getNameLatin()));

        if (StringUtils.notEmpty(mTournamentInfoData.getSite()))
            tvTournamentWebsite.setText(mTournamentInfoData.getSite());
    }

    /**
     * Reverses the list in place on the worker thread before posting, so the UI thread only ever
     * sees the reversed order.
     */
    protected void doGetTournamentSeasons(final Runnable callback) {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTournamentSeasons = Api.getTournamentApi().getTournamentSeasonsInfo(mBaseTournamentParams);
                Collections.reverse(mTournamentSeasons);
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    /**
     * Builds all three tab headers, including those not selected. Only the selected tab installs
     * its adapter and starts its first load; the others wait for a tab click.
     */
    protected void performSetUpAfterTournamentSeasonsLoad() {
        hideProgressBar();
        setUpProfileHeader();
        setUpCalendarHeader();
        setUpStatisticsHeader();
    }

    /**
     * With no seasons there is nothing to select, so the tab gets a stub and no selectors.
     */
    protected void setUpProfileHeader() {
        if (mTournamentSeasons.size() == 0) {
            setProfileNoNavigationNoContent();
        } else {
            setProfileWithNavigation();
        }
    }

    protected void startNewProfileAdapter() {
        mProfileAdapter = new MergeAdapter();
        mProfileAdapter.addView(vgHeader);
    }

    /**
     * Tabs that are not selected keep their adapter unattached until their tab is clicked.
     */
    protected void finishNewProfileAdapter() {
        if (tabProfile.isSelected()) showProfile();
    }

    /**
     * setAdapter drops the scroll position, so the saved offset is reapplied, and the selector
     * frame is shown after the list has handled the new adapter.
     */
    protected void showProfile() {
        lvContent.setAdapter(mProfileAdapter);
        restoreListTop();
        mainListSyncProfileSpinners();
    }

    /**
     * Header plus stub only; no platform row is added because this tab has no selector frame to
     * leave room for.
     */
    protected void setProfileNoNavigationNoContent() {
        startNewProfileAdapter();
        View vNoContentStub = ViewUtils.getNoContentStubView(getString(R.string.profile_no_content_stub), getSherlockActivity());
        mProfileAdapter.addView(vNoContentStub);
        finishNewProfileAdapter();
    }

    /**
     * The selector frame is looked up in the main layout, not the list. Its selectors and the
     * platform row are created once per season list, and later rebuilds reuse
     * vProfileSpinnersPlatform.
     */
    protected void setProfileWithNavigation() {
        startNewProfileAdapter();

        // Assigning this field also lets showProfileSpinners and hideProfileSpinners act, since
        // both skip work while it is null.
        llProfileSpinnersFrame = (LinearLayout) vLayout.findViewById(R.id.tournament_profile_season_selector);

        spProfileFirstSelector = (PseudoSpinner) llProfileSpinnersFrame.findViewById(R.id.first_selector);
        spProfileFirstSelector.setDropDownName(getString(R.string.season_selector_name));
        mProfileFirstSelectorAdapter = new SeasonsAdapter(getSherlockActivity(), mTournamentSeasons);
        spProfileFirstSelector.setAdapter(mProfileFirstSelectorAdapter);
        spProfileFirstSelector.setOnSpinnerItemSelectedListener(mOnProfileFirstSelectorListener);

        spProfileSecondSelector = (PseudoSpinner) llProfileSpinnersFrame.findViewById(R.id.second_selector);
        spProfileSecondSelector.setDropDownName(getString(R.string.tournament_profile_filter_selector_name));
        mProfileHockeyFilter = getResources().getStringArray(R.array.tournament_profile_hockey_filter);
        mProfileFilterAdapter = new CommonStringAdapter(getSherlockActivity(), mProfileHockeyFilter);
        spProfileSecondSelector.setAdapter(mProfileFilterAdapter);
        spProfileSecondSelector.setOnSpinnerItemSelectedListener(mOnProfileSecondSelectorListener);
        // Hidden until the category-209 grouping finds both group and conference lists.
        spProfileSecondSelector.setVisibility(View.GONE);

        // Uses the frame's declared layout height as a pixel size, so the frame needs an exact
        // height in its layout for the platform row to match it.
        int spinnersFrameHeightPx = llProfileSpinnersFrame.getLayoutParams().height;
        vProfileSpinnersPlatform = ViewUtils.createStubLLPx(getSherlockActivity(), ViewGroup.LayoutParams.MATCH_PARENT, spinnersFrameHeightPx);
        mProfileAdapter.addView(vProfileSpinnersPlatform);

        finishNewProfileAdapter();

        continueSetUpProfile();
    }

    protected void continueSetUpProfile() {
        if (tabProfile.isSelected()) mOnProfileFirstSelectorListener.onSelect(0);
    }

    /**
     * Clearing the derived lists on the worker thread makes the next setUpProfileTables regroup
     * the newly loaded teams.
     */
    protected void doGetTournamentProfile(final Runnable callback) {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mProfileData = Api.getTournamentApi().getStatTable(mProfileParams);
                mProfileDataListByGroups = null;
                mProfileDataListByConferences = null;
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    /**
     * No data, no team list or an empty team list gives a stub under the selectors. Grouping runs
     * only when both derived lists are null, which after the first profile build happens only
     * following a new load.
     */
    protected void setUpProfileTables() {
        if (mProfileData == null || mProfileData.getCommands() == null || mProfileData.getCommands().size() == 0)
            setProfileWithNavigationNoContent();
        else {
            if (mProfileDataListByGroups == null && mProfileDataListByConferences == null)
                groupProfileTeams();
            setProfileWithNavigationWithContent();
        }
    }

    /**
     * The filter is hidden first so a visibility left over from the previous season does not carry
     * over; a category other than 208 or 209 builds neither list.
     */
    protected void groupProfileTeams() {
        spProfileSecondSelector.setVisibility(View.GONE);
        switch (mCategoryId) {
            case 208: // FOOTBALL
                groupProfileTeamsFootball();
                break;
            case 209: // HOCKEY
                groupProfileTeamsHockey();
                break;
        }
    }

    protected void groupProfileTeamsFootball() {
        ArrayList<String> groups = getProfileTeamsGroups();
        initProfileDataListByGroups(groups);
    }

    /**
     * setUpProfileTables calls this only with a non-empty team list, and every team adds a name,
     * possibly "", to both lists. Both sizes are therefore at least 1 here, so the filter becomes
     * visible.
     */
    protected void groupProfileTeamsHockey() {
        ArrayList<String> groups = getProfileTeamsGroups();
        ArrayList<String> conferences = getProfileTeamsConferences();
        initProfileDataListByGroups(groups);
        initProfileDataListByConferences(conferences);
        if (mProfileDataListByGroups.size() != 0 && mProfileDataListByConferences.size() != 0)
            spProfileSecondSelector.setVisibility(View.VISIBLE);
    }

    /**
     * Collects distinct group names in first-seen order, with "" kept as a group of its own. For
     * teams with groups "", East, "", West, the result is ["", "East", "West"].
     */
    protected ArrayList<String> getProfileTeamsGroups() {
        // fill groups
        ArrayList<String> groups = new ArrayList<>();
        for (TournamentProfileTeamData team : mProfileData.getCommands()) {
            if (team.getGroupName().equals("")) {
                if (groups.contains("") == false)
                    groups.add("");
            } else if (groups.contains(team.getGroupName()) == false)
                groups.add(team.getGroupName());
        }
        return groups;
    }

    protected ArrayList<String> getProfileTeamsConferences() {
        // fill conferences
        ArrayList<String> conferences = new ArrayList<>();
        for (TournamentProfileTeamData team : mProfileData.getCommands()) {
            if (team.getConferenceName().equals("")) {
                if (conferences.contains("") == false)
                    conferences.add("");
            } else if (conferences.contains(team.getConferenceName()) == false)
                conferences.add(team.getConferenceName());
        }
        return conferences;
    }

    /**
     * Builds one TournamentProfileData per group name, holding the teams whose group matches
     * exactly, so each team lands in exactly one list. With the example of ["", "East", "West"]
     * the lists hold 2, 1 and 1 teams. Each list is then sorted in place with
     * ComparatorByGroupPlace, and that order becomes the row order of its table.
     */
    protected void initProfileDataListByGroups(ArrayList<String> groups) {
        // create profile data objects for each group
        mProfileDataListByGroups = new ArrayList<>();
        for (String groupName : groups) {
            TournamentProfileData item = new TournamentProfileData();
            item.setCommands(new ArrayList<TournamentProfileTeamData>());
            for (TournamentProfileTeamData team : mProfileData.getCommands()) {
                if (team.getGroupName().equals(groupName))
                    item.getCommands().add(team);
            }
            item.setTableName(groupName);
            mProfileDataListByGroups.add(item);
        }
        // sort each profile data object with teams comparator for groups
        for (TournamentProfileData profileDataList : mProfileDataListByGroups) {
            Collections.sort(profileDataList.getCommands(),
                    new TournamentProfileTeamData.ComparatorByGroupPlace());
        }
    }

    /**
     * Same construction as the group lists, keyed on conference name and sorted with
     * ComparatorByConferencePlace.
     */
    protected void initProfileDataListByConferences(ArrayList<String> conferences) {
        // create profile data objects for each conference
        mProfileDataListByConferences = new ArrayList<>();
        for (String conferenceName : conferences) {
            TournamentProfileData item = new TournamentProfileData();
            item.setCommands(new ArrayList<TournamentProfileTeamData>());
            for (TournamentProfileTeamData team : mProfileData.getCommands()) {
                if (team.getConferenceName().equals(conferenceName))
                    item.getCommands().add(team);
            }
            item.setTableName(conferenceName);
            mProfileDataListByConferences.add(item);
        }
        // sort each profile data object with teams comparator for conferences
        for (TournamentProfileData profileDataList : mProfileDataListByConferences) {
            Collections.sort(profileDataList.getCommands(),
                    new TournamentProfileTeamData.ComparatorByConferencePlace());
        }
    }

    /**
     * The same platform View is added to each rebuilt adapter, so the selector frame keeps the row
     * it follows.
     */
    protected void setProfileWithNavigationNoContent() {
        startNewProfileAdapter();

        mProfileAdapter.addView(vProfileSpinnersPlatform);

        View vNoContentStub = ViewUtils.getNoContentStubView(getString(R.string.profile_no_content_stub), getSherlockActivity());
        mProfileAdapter.addView(vNoContentStub);

        finishNewProfileAdapter();
    }

    protected void setProfileWithNavigationWithContent() {
        startNewProfileAdapter();

        mProfileAdapter.addView(vProfileSpinnersPlatform);

        initProfileTable();

        finishNewProfileAdapter();
    }

    /**
     * The orientation test chooses between TP_L_Table and TP_P_Table for category 209; category
     * 208 uses TP_P_Table in both cases.
     */
    protected void initProfileTable() {
        if (CommonUtils.showInLandscapeMode(getSherlockActivity()))
            setUpProfileLandscapeTables();
        else
            setUpProfilePortraitTables();
    }

    protected void setUpProfilePortraitTables() {
        switch (mCategoryId) {
            case 208: // FOOTBALL
                setUpProfileTablesFootball();
                break;
            case 209: // HOCKEY
                setUpProfilePortraitTablesHockey();
                break;
        }
    }

    /**
     * One table per group, in the order the groups were first seen.
     */
    protected void setUpProfileTablesFootball() {
        for (TournamentProfileData profileData : mProfileDataListByGroups)
            setUpProfileTable(new TP_P_Table(getSherlockActivity(), profileData));
    }

    /**
     * Adds tables only while the filter is visible; position 0 shows the group tables and position
     * 1 the conference tables, and any other position adds nothing.
     */
    protected void setUpProfilePortraitTablesHockey() {
        if (spProfileSecondSelector.getVisibility() == View.VISIBLE) {
            switch (spProfileSecondSelector.getSelectedItemPosition()) {
                case 0:
                    for (TournamentProfileData profileData : mProfileDataListByGroups)
                        setUpProfileTable(new TP_P_Table(getSherlockActivity(), profileData));
                    break;
                case 1:
                    for (TournamentProfileData profileData : mProfileDataListByConferences)
                        setUpProfileTable(new TP_P_Table(getSherlockActivity(), profileData));
                    break;
            }
        }
    }

    protected void setUpProfileLandscapeTables() {
        switch (mCategoryId) {
            case 208: // FOOTBALL
                setUpProfileTablesFootball();
                break;
            case 209: // HOCKEY
                setUpProfileLandscapeTablesHockey();
                break;
        }
    }

    protected void setUpProfileLandscapeTablesHockey() {
        if (spProfileSecondSelector.getVisibility() == View.VISIBLE) {
            switch (spProfileSecondSelector.getSelectedItemPosition()) {
                case 0:
                    for (TournamentProfileData profileData : mProfileDataListByGroups)
                        setUpProfileTable(new TP_L_Table(getSherlockActivity(), profileData));
                    break;
                case 1:
                    for (TournamentProfileData profileData : mProfileDataListByConferences)
                        setUpProfileTable(new TP_L_Table(getSherlockActivity(), profileData));
                    break;
            }
        }
    }

    /**
     * Each table row opens the team it shows; tables are appended after the platform row in call
     * order.
     */
    protected void setUpProfileTable(BaseTableView table) {
        table.setOnBaseTableRowClickListener(new OnTeamTableRowClickListener());
        mProfileAdapter.addView(table);
    }

    protected class OnTeamTableRowClickListener implements BaseTableView.OnBaseTableRowClickListener {
        @Override
        public <T extends BaseTableRowParams> void OnBaseTableRowClick(T params) {
            // The cast expects every profile table to pass TeamTableRowParams; any other row type
            // would throw a ClassCastException here.
            TeamTableRowParams teamParams = (TeamTableRowParams) params;
            int id = teamParams.getTeamTag();
            String name = teamParams.getTeamName();
            goToTeam(id, name);
        }
    }

    /**
     * The team tag travels as a String, while the category goes as an int; the receiving screen
     * must read the extras with these key strings and types.
     */
    protected void goToTeam(int id, String name) {
        Intent intent = new Intent(getActivity(), TeamInfoActivity.class);
        intent.putExtra("TeamInfoFragment:KEY_TEAM_TAG", String.valueOf(id));
        intent.putExtra("TeamInfoFragment:KEY_CONTENT_TITLE", name);
        intent.putExtra("TeamInfoFragment:KEY_CATEGORY_ID", mCategoryId);
        startActivity(intent);
    }

    /**
     * Moves the frame relative to its platform row through
     * ViewUtils.syncPositionsOfTwoViewsWithStickingToTop; it is called on scroll, after adapter
     * swaps and after the banner changes the padding.
     */
    protected void syncProfileSpinnersPosition() {
        ViewUtils.syncPositionsOfTwoViewsWithStickingToTop(vProfileSpinnersPlatform, llProfileSpinnersFrame);
    }

    /**
     * Used after a view re-creation: it waits a fixed 700 ms for the reattached layout before
     * showing and placing the frame. The calendar and statistics versions wait 300 ms.
     */
    protected void mainLayoutSyncProfileSpinners() {
        int timeEnoughToCreateLayout = 700;
        vLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProfileSpinners();
                syncProfileSpinnersPosition();
            }
        }, timeEnoughToCreateLayout);
    }

    /**
     * Posting to the list's message queue lets the current call finish first, giving the list a
     * chance to lay out the new adapter before the frame is placed over the platform row.
     */
    protected void mainListSyncProfileSpinners() {
        lvContent.post(new Runnable() {
            @Override
            public void run() {
                showProfileSpinners();
                syncProfileSpinnersPosition();
            }
        });
    }

    /**
     * Same decision as setUpProfileHeader, for the calendar tab.
     */
    protected void setUpCalendarHeader() {
        if (mTournamentSeasons.size() == 0) {
            setCalendarNoNavigationNoContent();
        } else {
            setCalendarWithNavigation();
        }
    }

    protected void startNewCalendarAdapter() {
        mCalendarAdapter = new MergeAdapter();
        mCalendarAdapter.addView(vgHeader);
    }

    protected void finishNewCalendarAdapter() {
        if (tabCalendar.isSelected()) showCalendar();
    }

    protected void showCalendar() {
        lvContent.setAdapter(mCalendarAdapter);
        restoreListTop();
        mainListSyncCalendarSpinners();
    }

    protected void setCalendarNoNavigationNoContent() {
        startNewCalendarAdapter();
        View vNoContentStub = ViewUtils.getNoContentStubView(getString(R.string.calendar_no_content_stub), getSherlockActivity());
        mCalendarAdapter.addView(vNoContentStub);
        finishNewCalendarAdapter();
    }

    /**
     * Builds the season and month selectors once per season list; the month list comes from
     * R.array.months, whose position 0 stands for no month filter.
     */
    protected void setCalendarWithNavigation() {
        startNewCalendarAdapter();

        llCalendarSpinnersFrame = (LinearLayout) vLayout.findViewById(R.id.tournament_calendar_season_month_selector);

        spCalendarSeasons = (PseudoSpinner) llCalendarSpinnersFrame.findViewById(R.id.first_selector);
        spCalendarSeasons.setDropDownName(getString(R.string.season_selector_name));
        mCalendarSeasonsAdapter = new SeasonsAdapter(getSherlockActivity(), mTournamentSeasons);
        spCalendarSeasons.setAdapter(mCalendarSeasonsAdapter);
        spCalendarSeasons.setOnSpinnerItemSelectedListener(mOnCalendarSeasonSelectedListener);

        spCalendarMonths = (PseudoSpinner) llCalendarSpinnersFrame.findViewById(R.id.second_selector);
        spCalendarMonths.setDropDownName(getString(R.string.tournament_selector_name));
        mCalendarMonthsAdapter = new CommonStringAdapter(getSherlockActivity(), getResources().getStringArray(R.array.months));
        spCalendarMonths.setAdapter(mCalendarMonthsAdapter);
        spCalendarMonths.setOnSpinnerItemSelectedListener(mOnCalendarMonthSelectedListener);

        int spinnersFrameHeightPx = llCalendarSpinnersFrame.getLayoutParams().height;
        vCalendarSpinnersPlatform = ViewUtils.createStubLLPx(getSherlockActivity(), ViewGroup.LayoutParams.MATCH_PARENT, spinnersFrameHeightPx);
        mCalendarAdapter.addView(vCalendarSpinnersPlatform);

        finishNewCalendarAdapter();
        continueSetUpCalendar();
    }

    protected void continueSetUpCalendar() {
        if (tabCalendar.isSelected()) mOnCalendarSeasonSelectedListener.onSelect(0);
    }

    /**
     * The month selector stays disabled until onSetTournamentCalendarCallback re-enables it; the
     * season selector is not disabled.
     */
    protected void doGetTournamentCalendar(final Runnable callback) {
        showProgressBar();
        spCalendarMonths.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCalendarList = Api.getTournamentApi().getTournamentCalendar(mCalendarParams);
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    /**
     * An empty result shows the stub beneath the selectors.
     */
    protected void setUpCalendar() {
        if (mCalendarList.size() == 0) {
            setCalendarWithNavigationNoContent();
        } else {
            setCalendarWithNavigationWithContent();
        }
    }

    protected void setCalendarWithNavigationNoContent() {
        startNewCalendarAdapter();

        mCalendarAdapter.addView(vCalendarSpinnersPlatform);

        View vNoContentStub = ViewUtils.getNoContentStubView(getString(R.string.calendar_no_content_stub), getSherlockActivity());
        mCalendarAdapter.addView(vNoContentStub);

        finishNewCalendarAdapter();
    }

    protected void setCalendarWithNavigationWithContent() {
        startNewCalendarAdapter();

        mCalendarAdapter.addView(vCalendarSpinnersPlatform);

        initCalendarLists();

        finishNewCalendarAdapter();
    }

    /**
     * For each stage that has matches, this adds a title row (HTML, 16 sp) or, when the stage has
     * no name, a 10 dp spacer, followed by that stage's match rows. With three stages where the
     * second has no matches, only stages one and three appear. If every stage is empty, only the
     * header and platform rows remain.
     */
    protected void initCalendarLists() {
        for (int i = 0; i < mCalendarList.size(); i++) {
            List<TeamProfileMatch> matches = mCalendarList.get(i).getMatches();
            if (matches == null || matches.size() == 0) continue;

            String title = mCalendarList.get(i).getStageName();
            if (title != null) {
                TextView tvTitle = (TextView) LayoutInflater.from(getSherlockActivity()).inflate(R.layout.tableview_header, null);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvTitle.setText(Html.fromHtml(title));
                mCalendarAdapter.addView(tvTitle);
            } else {
                View divider = ViewUtils.createStubLLDp(getSherlockActivity(), 0, 10);
                mCalendarAdapter.addView(divider);
            }

            // A new TeamCalendarAdapter is created for each stage, and MergeAdapter chains them in
            // stage order.
            TeamCalendarAdapter adapter = new TeamCalendarAdapter(getSherlockActivity(), mCategoryId, false);
            adapter.setMatches(matches);
            mCalendarAdapter.addAdapter(adapter);
        }
    }

    /**
     * Same frame-following step as for the profile frame.
     */
    protected void syncCalendarSpinnersPosition() {
        ViewUtils.syncPositionsOfTwoViewsWithStickingToTop(vCalendarSpinnersPlatform, llCalendarSpinnersFrame);
    }

    /**
     * Shows the calendar frame 300 ms after a view re-creation, once the layout has had time to
     * settle.
     */
    protected void mainLayoutSyncCalendarSpinners() {
        int timeEnoughToCreateLayout = 300;
        vLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCalendarSpinners();
                syncCalendarSpinnersPosition();
            }
        }, timeEnoughToCreateLayout);
    }

    /**
     * Same posted show-and-place step as for the profile frame.
     */
    protected void mainListSyncCalendarSpinners() {
        lvContent.post(new Runnable() {
            @Override
            public void run() {
                showCalendarSpinners();
                syncCalendarSpinnersPosition();
            }
        });
    }

    /**
     * Same decision as setUpProfileHeader, for the statistics tab.
     */
    protected void setUpStatisticsHeader() {
        if (mTournamentSeasons.size() == 0) {
            setStatisticsNoNavigationNoContent();
        } else {
            setStatisticsWithNavigation();
        }
    }

    protected void startNewStatisticsAdapter() {
        mStatisticsAdapter = new MergeAdapter();
        mStatisticsAdapter.addView(vgHeader);
    }

    protected void finishNewStatisticsAdapter() {
        if (tabStatistics.isSelected()) showStatistics();
    }

    protected void showStatistics() {
        lvContent.setAdapter(mStatisticsAdapter);
        restoreListTop();
        mainListSyncStatisticsSpinners();
    }

    protected void setStatisticsNoNavigationNoContent() {
        startNewStatisticsAdapter();
        View vNoContentStub = ViewUtils.getNoContentStubView(getString(R.string.statistics_no_content_stub), getSherlockActivity());
        mStatisticsAdapter.addView(vNoContentStub);
        finishNewStatisticsAdapter();
    }

    protected void setStatisticsWithNavigation() {
        startNewStatisticsAdapter();

        llStatisticsSpinnersFrame = (LinearLayout) vLayout.findViewById(R.id.tournament_statistics_season_type_selector);

        spStatisticsSeasons = (PseudoSpinner) llStatisticsSpinnersFrame.findViewById(R.id.first_selector);
        spStatisticsSeasons.setDropDownName(getString(R.string.season_selector_name));
        mStatisticsSeasonsAdapter = new SeasonsAdapter(getSherlockActivity(), mTournamentSeasons);
        spStatisticsSeasons.setAdapter(mStatisticsSeasonsAdapter);
        spStatisticsSeasons.setOnSpinnerItemSelectedListener(mOnStatisticsSeasonSelectedListener);

        spStatisticsTypes = (PseudoSpinner) llStatisticsSpinnersFrame.findViewById(R.id.second_selector);
        spStatisticsTypes.setDropDownName(getString(R.string.tournament_statistics_type_selector_name));
        // The type list depends on the category; for any other category no type list is built
        // here.
        if (mCategoryId == 208) {
            mStatisticsTypesAdapter = new CommonStringAdapter(getSherlockActivity(), getResources().getStringArray(R.array.tournament_statistics_tables_football));
        } else if (mCategoryId == 209) {
            mStatisticsTypesAdapter = new CommonStringAdapter(getSherlockActivity(), getResources().getStringArray(R.array.tournament_statistics_tables_hockey));
        }
        spStatisticsTypes.setAdapter(mStatisticsTypesAdapter);
        spStatisticsTypes.setOnSpinnerItemSelectedListener(mOnStatisticsTypeSelectedListener);
        // Stays disabled until onSetTournamentStatisticsCallback runs.
        spStatisticsTypes.setEnabled(false);

        int spinnersFrameHeightPx = llStatisticsSpinnersFrame.getLayoutParams().height;
        vStatisticsSpinnersPlatform = ViewUtils.createStubLLPx(getSherlockActivity(), ViewGroup.LayoutParams.MATCH_PARENT, spinnersFrameHeightPx);
        mStatisticsAdapter.addView(vStatisticsSpinnersPlatform);

        finishNewStatisticsAdapter();
        continueSetUpStatistics();
    }

    protected void continueSetUpStatistics() {
        if (tabStatistics.isSelected()) mOnStatisticsSeasonSelectedListener.onSelect(0);
    }

    /**
     * Unlike the calendar load, nothing is disabled here; the type selector was disabled only
     * once, when the selectors were built.
     */
    protected void doGetTournamentStatistics(final Runnable callback) {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mStatisticsData = Api.getTournamentApi().getTournamentStatistics(mStatisticsParams);
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    /**
     * Null or empty data gives the stub. Otherwise the selected type can still turn out to be
     * empty, and the table builders then fall back to the stub themselves.
     */
    protected void setUpStatistics() {
        if (mStatisticsData == null || mStatisticsData.isEmpty()) {
            setStatisticsWithNavigationNoContent();
        } else {
            setStatisticsWithNavigationWithContent();
        }
    }

    protected void setStatisticsWithNavigationNoContent() {
        startNewStatisticsAdapter();
        mStatisticsAdapter.addView(vStatisticsSpinnersPlatform);
        View vNoContentStub = ViewUtils.getNoContentStubView(getString(R.string.statistics_no_content_stub), getSherlockActivity());
        mStatisticsAdapter.addView(vNoContentStub);
        finishNewStatisticsAdapter();
    }

    /**
     * If the selected type's list is empty, the nested builder replaces mStatisticsAdapter with a
     * stub adapter and installs it; the finish call here then installs that same adapter again.
     */
    protected void setStatisticsWithNavigationWithContent() {
        startNewStatisticsAdapter();
        mStatisticsAdapter.addView(vStatisticsSpinnersPlatform);
        // The help toast is requested through CommonUtils every time a statistics adapter with
        // content is built.
        CommonUtils.showStatisticsHelpToast(getSherlockActivity(), this);
        initStatisticsTables();
        finishNewStatisticsAdapter();
    }

    protected void initStatisticsTables() {
        switch (mCategoryId) {
            case 208: // FOOTBALL
                setUpStatisticsTablesFootball();
                break;
            case 209: // HOCKEY
                setUpStatisticsTablesHockey();
                break;
        }
    }

    /**
     * Positions 0, 1 and 2 of the football type list pick a table family; within each, the
     * orientation chooses the L or P class. A missing or empty list swaps in the stub adapter, and
     * any other position adds no table.
     */
    private void setUpStatisticsTablesFootball() {
        switch (spStatisticsTypes.getSelectedItemPosition()) {
            case 0: // Bombardier
                if (mStatisticsData.getBombardier() == null || mStatisticsData.getBombardier().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    if (CommonUtils.showInLandscapeMode(getSherlockActivity()))
                        setUpTable(new TS_F_L_Bombardier_Table(getSherlockActivity(), mStatisticsData.getBombardier()));
                    else
                        setUpTable(new TS_F_P_Bombardier_Table(getSherlockActivity(), mStatisticsData.getBombardier()));
                }
                break;
            case 1: // GoalPasses
                if (mStatisticsData.getGoalPasses() == null || mStatisticsData.getGoalPasses().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    if (CommonUtils.showInLandscapeMode(getSherlockActivity()))
                        setUpTable(new TS_F_L_GoalPasses_Table(getSherlockActivity(), mStatisticsData.getGoalPasses()));
                    else
                        setUpTable(new TS_F_P_GoalPasses_Table(getSherlockActivity(), mStatisticsData.getGoalPasses()));
                }
                break;
            case 2: // Violation
                if (mStatisticsData.getViolation() == null || mStatisticsData.getViolation().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    if (CommonUtils.showInLandscapeMode(getSherlockActivity()))
                        setUpTable(new TS_F_L_Violation_Table(getSherlockActivity(), mStatisticsData.getViolation()));
                    else
                        setUpTable(new TS_F_P_Violation_Table(getSherlockActivity(), mStatisticsData.getViolation()));
                }
                break;
        }
    }

    /**
     * Same scheme as for football, with six type positions (0 to 5), each checked for a missing or
     * empty list before its table is built.
     */
    protected void setUpStatisticsTablesHockey() {
        switch (spStatisticsTypes.getSelectedItemPosition()) {
            case 0: // Bombardier
                if (mStatisticsData.getBombardier() == null || mStatisticsData.getBombardier().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    setUpTable(CommonUtils.showInLandscapeMode(getSherlockActivity()) ?
                            new TS_H_L_Bombardier_Table(getSherlockActivity(), mStatisticsData.getBombardier()) :
                            new TS_H_P_Bombardier_Table(getSherlockActivity(), mStatisticsData.getBombardier()));
                }
                break;
            case 1: // Utility
                if (mStatisticsData.getUtility() == null || mStatisticsData.getUtility().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    setUpTable(CommonUtils.showInLandscapeMode(getSherlockActivity()) ?
                            new TS_H_L_Utility_Table(getSherlockActivity(), mStatisticsData.getUtility()) :
                            new TS_H_P_Utility_Table(getSherlockActivity(), mStatisticsData.getUtility()));
                }
                break;
            case 2: // Violation
                if (mStatisticsData.getViolation() == null || mStatisticsData.getViolation().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    setUpTable(CommonUtils.showInLandscapeMode(getSherlockActivity()) ?
                            new TS_H_L_Violation_Table(getSherlockActivity(), mStatisticsData.getViolation()) :
                            new TS_H_P_Violation_Table(getSherlockActivity(), mStatisticsData.getViolation()));
                }
                break;
            case 3: // Time
                if (mStatisticsData.getTime() == null || mStatisticsData.getTime().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    setUpTable(CommonUtils.showInLandscapeMode(getSherlockActivity()) ?
                            new TS_H_L_Time_Table(getSherlockActivity(), mStatisticsData.getTime()) :
                            new TS_H_P_Time_Table(getSherlockActivity(), mStatisticsData.getTime()));
                }
                break;
            case 4: // Whitewash
                if (mStatisticsData.getWhitewash() == null || mStatisticsData.getWhitewash().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    setUpTable(CommonUtils.showInLandscapeMode(getSherlockActivity()) ?
                            new TS_H_L_Whitewash_Table(getSherlockActivity(), mStatisticsData.getWhitewash()) :
                            new TS_H_P_Whitewash_Table(getSherlockActivity(), mStatisticsData.getWhitewash()));
                }
                break;
            case 5: // Save
                if (mStatisticsData.getSave() == null || mStatisticsData.getSave().size() == 0) {
                    setStatisticsWithNavigationNoContent();
                } else {
                    setUpTable(CommonUtils.showInLandscapeMode(getSherlockActivity()) ?
                            new TS_H_L_Save_Table(getSherlockActivity(), mStatisticsData.getSave()) :
                            new TS_H_P_Save_Table(getSherlockActivity(), mStatisticsData.getSave()));
                }
                break;
        }
    }

    /**
     * Player rows open the player screen; the table is appended after the platform row.
     */
    protected void setUpTable(TournamentStatisticsTableView table) {
        table.setOnBaseTableRowClickListener(new OnPlayerTableRowClickListener());
        mStatisticsAdapter.addView(table);
    }

    /**
     * The cast expects every statistics table to pass PlayerTableRowParams.
     */
    protected class OnPlayerTableRowClickListener implements BaseTableView.OnBaseTableRowClickListener {
        @Override
        public <T extends BaseTableRowParams> void OnBaseTableRowClick(T params) {
            PlayerTableRowParams playerParams = (PlayerTableRowParams) params;
            openPlayerProfile(playerParams.getPlayerId(), playerParams.getPlayerTag(), playerParams.getPlayerName());
        }
    }

    /**
     * The player id is sent as a String and the tag as an int; the receiving screen must read
     * these keys with these types.
     */
    protected void openPlayerProfile(int id, int tag, String name) {
        Intent intent = new Intent(getSherlockActivity(), PlayerInfoActivity.class);
        intent.putExtra("PlayerInfoFragment:KEY_PLAYER_ID", String.valueOf(id));
        intent.putExtra("PlayerInfoFragment:KEY_PLAYER_TAG", tag);
        intent.putExtra("PlayerInfoFragment:KEY_CONTENT_TITLE", name);
        intent.putExtra("PlayerInfoFragment:KEY_CATEGORY_ID", mCategoryId);
        startActivity(intent);
    }

    protected void syncStatisticsSpinnersPosition() {
        ViewUtils.syncPositionsOfTwoViewsWithStickingToTop(vStatisticsSpinnersPlatform, llStatisticsSpinnersFrame);
    }

    protected void mainLayoutSyncStatisticsSpinners() {
        int timeEnoughToCreateLayout = 300;
        vLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showStatisticsSpinners();
                syncStatisticsSpinnersPosition();
            }
        }, timeEnoughToCreateLayout);
    }

    protected void mainListSyncStatisticsSpinners() {
        lvContent.post(new Runnable() {
            @Override
            public void run() {
                showStatisticsSpinners();
                syncStatisticsSpinnersPosition();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnalytics().trackPageView(ANALYTICS_PAGE_NAME);
        initOnResume();
    }

    /**
     * Recreates the provider that onStop cleared, so a stop followed by a resume without a new
     * view still has one.
     */
    protected void initOnResume() {
        if (mUserTournamentsProvider == null) {
            mUserTournamentsProvider = new UserTournamentsProvider(getSherlockActivity(), mUserTournamentsParams);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mUserTournamentsProvider = null;
    }

    /**
     * getArguments() must be set before onCreate. Bundle.getInt returns 0 for a missing key, so a
     * missing id or category becomes 0.
     */
    protected void extractBasicInfo() {
        mTournamentId = getArguments().getInt(KEY_CONTENT_ID);
        // The title may contain HTML entities or tags. It is reduced to plain text, for example "A
        // &amp; B" becomes "A & B".
        mTournamentName = Html.fromHtml(getArguments().getString(KEY_CONTENT_TITLE)).toString();
        mCategoryId = getArguments().getInt(KEY_CATEGORY_ID);
    }

    /**
     * The tab check matters because this runs from a posted or delayed Runnable: if the user has
     * switched tabs in the meantime, the frame stays hidden.
     */
    protected void showProfileSpinners() {
        if (llProfileSpinnersFrame != null && tabProfile.isSelected())
            llProfileSpinnersFrame.setVisibility(View.VISIBLE);
    }

    protected void hideProfileSpinners() {
        if (llProfileSpinnersFrame != null)
            llProfileSpinnersFrame.setVisibility(View.GONE);
    }

    protected void showCalendarSpinners() {
        if (llCalendarSpinnersFrame != null && tabCalendar.isSelected())
            llCalendarSpinnersFrame.setVisibility(View.VISIBLE);
    }

    protected void hideCalendarSpinners() {
        if (llCalendarSpinnersFrame != null)
            llCalendarSpinnersFrame.setVisibility(View.GONE);
    }

    protected void showStatisticsSpinners() {
        if (llStatisticsSpinnersFrame != null && tabStatistics.isSelected())
            llStatisticsSpinnersFrame.setVisibility(View.VISIBLE);
    }

    protected void hideStatisticsSpinners() {
        if (llStatisticsSpinnersFrame != null)
            llStatisticsSpinnersFrame.setVisibility(View.GONE);
    }

    /**
     * Stores the top of the first visible child, whatever its list position, or 0 when the list
     * shows nothing.
     */
    public void saveListTop() {
        if (lvContent != null) {
            View firstChild = lvContent.getChildAt(0);
            mListTop = firstChild != null ? firstChild.getTop() : 0;
        }
    }

    /**
     * Applies the saved offset to position 0. When the header row is still the first visible row,
     * for example scrolled 120 px up so its top is -120, the new adapter opens at that same
     * offset.
     */
    protected void restoreListTop() {
        lvContent.setSelectionFromTop(0, mListTop);
    }

    /**
     * Counts loads in flight. Two overlapping loads raise it to 2; the first callback lowers it to
     * 1, which leaves the bar up, and the second lowers it to 0, which hides it.
     */
    protected int mProgressBarCounter;

    /**
     * Forwards to the base class on every increment that leaves the count at 1 or more.
     */
    @Override
    public void showProgressBar() {
        mProgressBarCounter++;
        if (mProgressBarCounter >= 1) super.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        // The bar is hidden only when the last outstanding load reports back.
        mProgressBarCounter--;
        if (mProgressBarCounter == 0) super.hideProgressBar();
    }

    /**
     * Called by AdManager when banner display changes; rebinding updates the list padding through
     * the listener below.
     */
    @Override
    public void adShowingUpdate() {
        bindBanner();
    }

    /**
     * While the banner shows, the list gets 50 dp of bottom padding, and the selector frames are
     * resynced because the list's geometry changed. applyDimension multiplies by the display
     * density, so 50 dp is 100 px at density 2.0.
     */
    protected void bindBanner() {
        AdManager.bindBanner(vLayout, new AdManager.OnAdVisibilityListener() {
            @Override
            public void onAdShow() {
                if (getSherlockActivity() == null) return;

                int adHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                lvContent.setPadding(0, 0, 0, adHeightPx);
                syncProfileSpinnersPosition();
                syncCalendarSpinnersPosition();
                syncStatisticsSpinnersPosition();
            }

            @Override
            public void onAdHide() {
                // getResources and the views belong to an attached fragment, so the listener does
                // nothing after detachment.
                if (getSherlockActivity() == null) return;

                lvContent.setPadding(0, 0, 0, 0);
                syncProfileSpinnersPosition();
                syncCalendarSpinnersPosition();
                syncStatisticsSpinnersPosition();
            }
        });
    }
}
