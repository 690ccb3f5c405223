/*
 * Each section's data moves in one chain. A doGet method raises the progress count, fetches into a
 * field on a new thread and posts a Runnable; the handler lowers the count and, if the fragment is
 * still attached, rebuilds that section's MergeAdapter and sets it on lvContent. Calendar and
 * statistics first load the team's seasons, then build their two selectors and select season 0,
 * which fetches that season's matches or statistics; later selector changes either fetch again or
 * only rebuild. Every rebuild goes through a start/finish pair that swaps in a fresh adapter and
 * reapplies the saved list offset, so the scroll position survives a reload.
 */
package ru.pelrorex.activity.fragment.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import ru.pelrorex.activity.fragment.BaseTabFragment;
import ru.pelrorex.activity.fragment.player.PlayerInfoActivity;
import ru.pelrorex.activity.fragment.player.PlayerInfoFragment;
import ru.pelrorex.adapter.CommonStringAdapter;
import ru.pelrorex.adapter.SeasonsAdapter;
import ru.pelrorex.adapter.TeamCalendarAdapter;
import ru.pelrorex.adapter.base.BaseSportsAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.team.params.TeamAndPlayerStatisticsParams;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.common.AdManager;
import ru.pelrorex.common.CommonUtils;
import ru.pelrorex.common.ViewUtils;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.PseudoSpinner;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.BaseTableRowParams;
import ru.pelrorex.views.tables.params.PlayerTableRowParams;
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
 * Base of the team screen's sections: the calendar, the lineup and the statistics of the team whose
 * tag the arguments carry under KEY_TEAM_TAG. A section inflates team_info, sets its params in
 * initOnCreate and starts its chain in performInitialCreation; each doGet* loads on a worker thread
 * and posts its callback through the update handler. The content is a MergeAdapter in lvContent;
 * the calendar and statistics keep their selectors in a frame over the list's first row.
 */
public abstract class TeamInfoFragment extends BaseTabFragment implements AdManager.AdShowingUpdatable {

    /**
     * The same key is used for the activity's extras, which arrive here as the arguments.
     */
    public static final String KEY_TEAM_TAG = "TeamInfoFragment:KEY_TEAM_TAG";
    public static final String KEY_CONTENT_TITLE = "TeamInfoFragment:KEY_CONTENT_TITLE";

    /**
     * Set by subclasses through setTagId.
     */
    protected int mTagId;
    /**
     * Passed to every TeamCalendarAdapter built in setUpCalendar.
     */
    protected int mCategoryId;


    // VIEWS

    protected View vLayout;
    protected RelativeLayout rlProgress;
    protected TextView tvNoContentStub;
    /**
     * Every section shows its content by calling setAdapter on this list; it is set in
     * performInitialCreation.
     */
    protected ListView lvContent;

    // - STICKY HEADERS
    protected LinearLayout llCalendarSpinnersFrame;
    /**
     * Season and month selectors are created only once seasons exist, so they are null until then.
     */
    protected PseudoSpinner spCalendarSeasons;
    protected PseudoSpinner spCalendarMonths;
    /**
     * A spacer row the height of the selector frame; the same view is added again on every
     * calendar rebuild.
     */
    protected View vCalendarSpinnersPlatform;

    protected LinearLayout llStatisticsSpinnersFrame;
    protected PseudoSpinner spStatisticsSeasons;
    protected PseudoSpinner spStatisticsTypes;
    /**
     * The statistics counterpart of the calendar spacer, reused by every setUpStatistics call.
     */
    protected View vStatisticsSpinnersPlatform;


    // DATA

    // - GENERAL ADAPTERS
    /**
     * What the list shows before a section has content: nothing. The team's profile is a section
     * of its own (TeamProfileFragment).
     */
    protected MergeAdapter mEmptyAdapter;
    /**
     * Each of these is replaced wholesale by its start method, never changed in place.
     */
    protected MergeAdapter mTeamCalendarAdapter;
    protected MergeAdapter mTeamLineupAdapter;
    protected MergeAdapter mTeamStatisticsAdapter;

    // - LINEUP
    protected TeamAndPlayerParams mTeamInfoParams;
    /**
     * Written on the worker thread; setUpLineup reads it only once the lineup callback has been
     * posted.
     */
    protected ArrayList<PlayerInfoData> mTeamLineup;

    // - CALENDAR
    protected TeamAndPlayerParams mCalendarSeasonsParams;
    /**
     * Season and month are set by the selector listeners before each calendar fetch.
     */
    protected TeamAndPlayerStatisticsParams mCalendarParams;
    /**
     * Reversed right after loading, so position 0 is the newest season.
     */
    protected ArrayList<SeasonData> mCalendarSeasons;
    /**
     * Null until the first calendar answer; the season listener uses that to ask for the current
     * month on the first load.
     */
    protected ArrayList<TeamProfileMatch> mCalendarList;

    protected SeasonsAdapter mCalendarSeasonsAdapter;
    protected CommonStringAdapter mCalendarMonthsAdapter;

    // - STATISTICS
    protected TeamAndPlayerParams mStatisticsSeasonsParams;
    protected TeamAndPlayerStatisticsParams mStatisticsParams;
    protected ArrayList<SeasonData> mStatisticsSeasons;
    /**
     * Null until the first statistics answer; manageLoadingLogicStatistics tells its cases apart
     * by this and by mStatisticsSeasons.
     */
    protected TournamentStatisticsData mTeamStatisticsData;

    protected SeasonsAdapter mStatisticsSeasonsAdapter;
    protected CommonStringAdapter mStatisticsTypesAdapter;

    // - CONTENT LIST
    protected int mListTop;


    // CALLBACKS

    protected Runnable onSetLineUpCallback = new Runnable() {
        @Override
        public void run() {
            onCallSetLineUpCallback();
        }
    };

    protected Runnable onSetCalendarSeasonsCallback = new Runnable() {
        @Override
        public void run() {
            onCallSetCalendarSeasonsCallback();
        }
    };

    protected PseudoSpinner.OnSpinnerItemSelected mOnCalendarSeasonSelectedListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            // The offset is taken before the adapter is swapped, so the rebuilt list opens at the
            // same height.
            saveListTop();
            mCalendarParams.setSeasonId(mCalendarSeasonsAdapter.getItem(position).getId());
            if (mCalendarList == null) {
                // The first load asks for the current month: Calendar.MONTH is 0-based and the
                // month selector keeps position 0 for the whole season, so March is 3 in both.
                int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                mCalendarParams.setMonth(month);
                spCalendarMonths.setSelection(month, false);
            } else {
                // Switching seasons keeps the chosen month; for example, position 5 sends "5" and
                // position 0 sends "" for the whole season.
                int selectedMonth = spCalendarMonths.getSelectedItemPosition();
                mCalendarParams.setMonth(selectedMonth != 0 ? "" + selectedMonth : "");
            }
            doGetTeamCalendar(onSetTeamCalendarCallback);
        }
    };

    protected PseudoSpinner.OnSpinnerItemSelected mOnCalendarMonthSelectedListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            saveListTop();
            // A month change alone doesn't carry the season, so it is read back from the season
            // selector.
            mCalendarParams.setSeasonId(mCalendarSeasonsAdapter.getItem(spCalendarSeasons.getSelectedItemPosition()).getId());
            // Position 0 is the whole season, sent as an empty month.
            mCalendarParams.setMonth(position != 0 ? "" + position : "");
            doGetTeamCalendar(onSetTeamCalendarCallback);
        }
    };

    protected Runnable onSetTeamCalendarCallback = new Runnable() {
        @Override
        public void run() {
            // The count is lowered even when detached, keeping showProgressBar and hideProgressBar
            // paired.
            hideProgressBar();
            if (getSherlockActivity() != null) {
                setUpCalendar();
                // Re-enables the month selector that doGetTeamCalendar disabled.
                spCalendarMonths.setEnabled(true);
            }
        }
    };

    protected Runnable onSetStatisticsSeasonsCallback = new Runnable() {
        @Override
        public void run() {
            onCallSetStatisticsSeasonsCallback();
        }
    };

    protected PseudoSpinner.OnSpinnerItemSelected mOnStatisticsSeasonSelectedListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            saveListTop();
            // A new season needs a new fetch; a new type only rebuilds from data already loaded.
            mStatisticsParams.setSeasonId(mStatisticsSeasonsAdapter.getItem(position).getId());
            doGetTeamStatistics(onSetTeamStatisticsCallback);
        }
    };

    protected PseudoSpinner.OnSpinnerItemSelected mOnStatisticsTypeSelectedListener = new PseudoSpinner.OnSpinnerItemSelected() {
        @Override
        public void onSelect(int position) {
            saveListTop();
            // Rebuilds from mTeamStatisticsData with the newly selected table type.
            setUpStatistics();
        }
    };

    protected Runnable onSetTeamStatisticsCallback = new Runnable() {
        @Override
        public void run() {
            hideProgressBar();
            if (getSherlockActivity() != null) {
                setUpStatistics();
                // Enabled only once data exists, since getStatisticsTable reads it.
                spStatisticsTypes.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initOnCreate so showHeaderOnly can use it from the first load on.
        mEmptyAdapter = new MergeAdapter();
        initOnCreate();
    }

    public ActionBarActivity getSherlockActivity() {
        // Null once the fragment is detached, which every callback checks before building views.
        return (ActionBarActivity) getActivity();
    }

    /**
     * Sets the title, mCategoryId, the tag (through setTagId) and the params of the section.
     */
    protected abstract void initOnCreate();

    protected abstract void setTagId();

    /**
     * Finds the views in vLayout and starts the section's first load.
     */
    protected abstract void performInitialCreation(LayoutInflater inflater);

    /**
     * Blank list shown while a section has nothing to show yet.
     */
    protected void showHeaderOnly() {
        lvContent.setAdapter(mEmptyAdapter);
        restoreListTop();
    }

    protected void openPlayerProfile(int tag, String name) {
        // The extras use PlayerInfoFragment's keys: the tag as an int and the name as given, which
        // the player screen decodes as HTML.
        Intent intent = new Intent(getSherlockActivity(), PlayerInfoActivity.class);
        intent.putExtra(PlayerInfoFragment.KEY_PLAYER_TAG, tag);
        intent.putExtra(PlayerInfoFragment.KEY_CONTENT_TITLE, name);
        startActivity(intent);
    }


    // LINEUP

    protected void doGetLineup(final Runnable callback) {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread; the field is read only after the posted callback runs.
                mTeamLineup = Api.getTeamApi().getTeamLineup(mTeamInfoParams);
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    protected void onCallSetLineUpCallback() {
        hideProgressBar();
        // When detached, the data stays loaded but no views are built.
        if (getSherlockActivity() != null) {
            setUpLineup();
        }
    }

    /**
     * One group per position, in the order the positions first appear in the lineup: its title,
     * the column captions, then its players.
     */
    protected void setUpLineup() {
        startNewLineupAdapter();
        // An empty lineup shows only the stub, with no groups.
        if (mTeamLineup.size() == 0) {
            mTeamLineupAdapter.addView(ViewUtils.getNoContentStubView(getString(R.string.lineup_no_content_stub), getSherlockActivity()));
        } else {
            // Insertion order is kept: positions G, D, G, F give groups G (two players), D, F in
            // that order.
            LinkedHashMap<String, List<PlayerInfoData>> groups = new LinkedHashMap<>();
            for (PlayerInfoData player : mTeamLineup) {
                List<PlayerInfoData> group = groups.get(player.getPosition());
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(player.getPosition(), group);
                }
                group.add(player);
            }
            LayoutInflater inflater = LayoutInflater.from(getSherlockActivity());
            for (String position : groups.keySet()) {
                TextView tvTitle = (TextView) inflater.inflate(R.layout.tableview_header, lvContent, false);
                tvTitle.setText(position);
                mTeamLineupAdapter.addView(tvTitle);
                // Each group gets its own title and its own column caption row.
                mTeamLineupAdapter.addView(inflater.inflate(R.layout.team_lineup_table_subheader, lvContent, false));
                // One adapter per group, so the captions sit between the groups' rows.
                LineupAdapter adapter = new LineupAdapter();
                adapter.setItems(groups.get(position));
                mTeamLineupAdapter.addAdapter(adapter);
            }
        }
        // Sets the new adapter on the list and restores the offset.
        finishNewLineupAdapter();
    }

    /**
     * The start/finish pairs are protected, so a section can add views before or after the
     * content.
     */
    protected void startNewLineupAdapter() {
        mTeamLineupAdapter = new MergeAdapter();
    }

    protected void finishNewLineupAdapter() {
        showLineup();
    }

    protected void showLineup() {
        lvContent.setAdapter(mTeamLineupAdapter);
        // Applies the offset that saveListTop recorded.
        restoreListTop();
    }

    /**
     * Players of one position: photo, name, age, height and weight, "-" where unknown. A row opens
     * the player.
     */
    private class LineupAdapter extends BaseSportsAdapter<PlayerInfoData> {

        LineupAdapter() {
            super(getSherlockActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every field and the click listener are set again on each call, so a reused row keeps
            // nothing from its last player.
            View view = convertView;
            if (view == null) {
                view = getInflater().inflate(R.layout.team_lineup_list_item, parent, false);
            }
            final PlayerInfoData player = getItem(position);
            ImageUtils.displayImage(player.getAvatar(), (ImageView) view.findViewById(R.id.player_photo), R.drawable.default_player);
            ((TextView) view.findViewById(R.id.player_name)).setText(Html.fromHtml(player.getName()));
            Calendar birthDate = player.getBirthDateCalendar();
            ((TextView) view.findViewById(R.id.player_age)).setText(birthDate != null
                    ? String.valueOf(TimeUtils.getYearsPassed(birthDate.getTimeInMillis())) : "-");
            ((TextView) view.findViewById(R.id.player_height)).setText(notEmptyOrDash(player.getHeight()));
            ((TextView) view.findViewById(R.id.player_weight)).setText(notEmptyOrDash(player.getWeight()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw name goes to the player screen, which decodes it there.
                    openPlayerProfile(player.getTagId(), player.getName());
                }
            });
            return view;
        }

        private String notEmptyOrDash(String value) {
            // Both null and "" become "-".
            return value == null || value.length() == 0 ? "-" : value;
        }
    }


    // CALENDAR

    protected void doGetCalendarSeasons(final Runnable callback) {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The calendar and statistics load the same kind of season list, but with separate
                // params and fields.
                mCalendarSeasons = Api.getTeamApi().getTeamSeasons(mCalendarSeasonsParams);
                // The latest season comes first, as in the tournament screens, so onSelect(0)
                // picks it.
                Collections.reverse(mCalendarSeasons);
                // The callback is posted after the reverse, so it sees the final order.
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    protected void onCallSetCalendarSeasonsCallback() {
        hideProgressBar();
        if (getSherlockActivity() != null) {
            // With no seasons there are no selectors, only the stub.
            if (mCalendarSeasons.size() == 0) {
                setCalendarNoNavigationNoContent();
            } else {
                setCalendarWithNavigation();
            }
        }
    }

    protected void setCalendarNoNavigationNoContent() {
        startNewCalendarAdapter();
        mTeamCalendarAdapter.addView(ViewUtils.getNoContentStubView(getString(R.string.calendar_no_content_stub), getSherlockActivity()));
        finishNewCalendarAdapter();
    }

    protected void setCalendarWithNavigation() {
        startNewCalendarAdapter();

        // Looked up in vLayout, which performInitialCreation must already have set.
        llCalendarSpinnersFrame = (LinearLayout) vLayout.findViewById(R.id.team_calendar_season_month_selector);

        spCalendarSeasons = (PseudoSpinner) llCalendarSpinnersFrame.findViewById(R.id.first_selector);
        spCalendarSeasons.setDropDownName(getString(R.string.season_selector_name));
        mCalendarSeasonsAdapter = new SeasonsAdapter(getSherlockActivity(), mCalendarSeasons);
        spCalendarSeasons.setAdapter(mCalendarSeasonsAdapter);
        spCalendarSeasons.setOnSpinnerItemSelectedListener(mOnCalendarSeasonSelectedListener);

        spCalendarMonths = (PseudoSpinner) llCalendarSpinnersFrame.findViewById(R.id.second_selector);
        spCalendarMonths.setDropDownName(getString(R.string.month_selector_name));
        // Position n is sent as month n, and position 0 as the whole season.
        mCalendarMonthsAdapter = new CommonStringAdapter(getSherlockActivity(), getResources().getStringArray(R.array.months));
        spCalendarMonths.setAdapter(mCalendarMonthsAdapter);
        spCalendarMonths.setOnSpinnerItemSelectedListener(mOnCalendarMonthSelectedListener);

        // The frame stays at the top of the list; an empty first row of its height keeps the
        // content out from under it.
        int spinnersFrameHeightPx = llCalendarSpinnersFrame.getLayoutParams().height;
        vCalendarSpinnersPlatform = ViewUtils.createStubLLPx(getSherlockActivity(), ViewGroup.LayoutParams.MATCH_PARENT, spinnersFrameHeightPx);
        mTeamCalendarAdapter.addView(vCalendarSpinnersPlatform);

        // The spacer and selectors show before the first fetch starts.
        finishNewCalendarAdapter();
        continueSetUpCalendar();
    }

    protected void continueSetUpCalendar() {
        // Position 0 is the newest season after the reverse; on first use mCalendarList is null,
        // so the current month is asked for.
        mOnCalendarSeasonSelectedListener.onSelect(0);
    }

    protected void doGetTeamCalendar(final Runnable callback) {
        showProgressBar();
        // The month selector waits for the answer; the callback enables it again.
        spCalendarMonths.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaced on every answer; setUpCalendar rebuilds from it.
                mCalendarList = Api.getTeamApi().getTeamCalendar(mCalendarParams);
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    protected void setUpCalendar() {
        startNewCalendarAdapter();
        // Reuses the spacer made in setCalendarWithNavigation, which therefore must have run
        // first.
        mTeamCalendarAdapter.addView(vCalendarSpinnersPlatform);
        // An empty month shows the stub under the selectors.
        if (mCalendarList.size() == 0) {
            mTeamCalendarAdapter.addView(ViewUtils.getNoContentStubView(getString(R.string.calendar_no_content_stub), getSherlockActivity()));
        } else {
            TeamCalendarAdapter adapter = new TeamCalendarAdapter(getSherlockActivity(), mCategoryId, true);
            adapter.setMatches(mCalendarList);
            mTeamCalendarAdapter.addAdapter(adapter);
        }
        finishNewCalendarAdapter();
    }

    protected void startNewCalendarAdapter() {
        mTeamCalendarAdapter = new MergeAdapter();
    }

    protected void finishNewCalendarAdapter() {
        showCalendar();
    }

    protected void showCalendar() {
        lvContent.setAdapter(mTeamCalendarAdapter);
        restoreListTop();
        // The selector frame is made visible whenever the calendar is shown.
        showCalendarSpinners();
    }

    protected void showCalendarSpinners() {
        // Null until seasons have loaded with at least one entry.
        if (llCalendarSpinnersFrame != null) {
            llCalendarSpinnersFrame.setVisibility(View.VISIBLE);
        }
    }


    // STATISTICS

    protected void doGetStatisticsSeasons(final Runnable callback) {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mStatisticsSeasons = Api.getTeamApi().getTeamSeasons(mStatisticsSeasonsParams);
                // Same reversal as for the calendar, so onSelect(0) picks the newest season.
                Collections.reverse(mStatisticsSeasons);
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    protected void onCallSetStatisticsSeasonsCallback() {
        hideProgressBar();
        if (getSherlockActivity() != null) {
            // Zero seasons show only the stub, with no selectors.
            if (mStatisticsSeasons.size() == 0) {
                setStatisticsNoNavigationNoContent();
            } else {
                setStatisticsWithNavigation();
            }
        }
    }

    /**
     * Shows what is already loaded again, rebuilding the tables, whose columns follow the
     * orientation; loads the first season when nothing is.
     */
    protected void manageLoadingLogicStatistics() {
        // Seasons not loaded yet: blank list, and the seasons callback fills it later.
        if (mStatisticsSeasons == null) {
            showHeaderOnly();
        } else if (mStatisticsSeasons.size() == 0) {
            showStatistics();
        } else if (mTeamStatisticsData == null) {
            showHeaderOnly();
            mOnStatisticsSeasonSelectedListener.onSelect(0);
        } else {
            // Everything loaded: the table is rebuilt for the current orientation without a fetch.
            setUpStatistics();
        }
    }

    protected void setStatisticsNoNavigationNoContent() {
        startNewStatisticsAdapter();
        mTeamStatisticsAdapter.addView(ViewUtils.getNoContentStubView(getString(R.string.statistics_no_content_stub), getSherlockActivity()));
        finishNewStatisticsAdapter();
    }

    protected void setStatisticsWithNavigation() {
        startNewStatisticsAdapter();

        // The selector frame lives in vLayout, outside the list.
        llStatisticsSpinnersFrame = (LinearLayout) vLayout.findViewById(R.id.team_statistics_season_type_selector);

        spStatisticsSeasons = (PseudoSpinner) llStatisticsSpinnersFrame.findViewById(R.id.first_selector);
        spStatisticsSeasons.setDropDownName(getString(R.string.season_selector_name));
        mStatisticsSeasonsAdapter = new SeasonsAdapter(getSherlockActivity(), mStatisticsSeasons);
        spStatisticsSeasons.setAdapter(mStatisticsSeasonsAdapter);
        spStatisticsSeasons.setOnSpinnerItemSelectedListener(mOnStatisticsSeasonSelectedListener);

        spStatisticsTypes = (PseudoSpinner) llStatisticsSpinnersFrame.findViewById(R.id.second_selector);
        spStatisticsTypes.setDropDownName(getString(R.string.tournament_statistics_type_selector_name));
        // Positions follow this array, as getStatisticsTable expects.
        mStatisticsTypesAdapter = new CommonStringAdapter(getSherlockActivity(), getResources().getStringArray(R.array.tournament_statistics_tables_hockey));
        spStatisticsTypes.setAdapter(mStatisticsTypesAdapter);
        spStatisticsTypes.setOnSpinnerItemSelectedListener(mOnStatisticsTypeSelectedListener);
        // Enabled once the first statistics arrive.
        spStatisticsTypes.setEnabled(false);

        // Same spacer rule as the calendar: an explicit frame height is required.
        int spinnersFrameHeightPx = llStatisticsSpinnersFrame.getLayoutParams().height;
        vStatisticsSpinnersPlatform = ViewUtils.createStubLLPx(getSherlockActivity(), ViewGroup.LayoutParams.MATCH_PARENT, spinnersFrameHeightPx);
        mTeamStatisticsAdapter.addView(vStatisticsSpinnersPlatform);

        finishNewStatisticsAdapter();
        // Fetches the newest season once the selectors are in place.
        continueSetUpStatistics();
    }

    protected void continueSetUpStatistics() {
        mOnStatisticsSeasonSelectedListener.onSelect(0);
    }

    protected void doGetTeamStatistics(final Runnable callback) {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaced on every answer; the type selector only picks a table out of it.
                mTeamStatisticsData = Api.getTeamApi().getTeamStatistics(mStatisticsParams);
                getUpdateHandler().post(callback);
            }
        }).start();
    }

    /**
     * The table of the selected type, or the no-content stub when the team has no rows of it.
     */
    protected void setUpStatistics() {
        startNewStatisticsAdapter();
        // Reuses the spacer, which setStatisticsWithNavigation must have made.
        mTeamStatisticsAdapter.addView(vStatisticsSpinnersPlatform);
        // Empty data skips the type switch entirely and goes straight to the stub.
        TournamentStatisticsTableView table = mTeamStatisticsData.isEmpty() ? null
                : getStatisticsTable(CommonUtils.showInLandscapeMode(getSherlockActivity()));
        if (table == null) {
            mTeamStatisticsAdapter.addView(ViewUtils.getNoContentStubView(getString(R.string.statistics_no_content_stub), getSherlockActivity()));
        } else {
            // The help toast shows only when a table is shown.
            CommonUtils.showStatisticsHelpToast(getSherlockActivity(), this);
            table.setOnBaseTableRowClickListener(new BaseTableView.OnBaseTableRowClickListener() {
                @Override
                public <T extends BaseTableRowParams> void OnBaseTableRowClick(T params) {
                    // A row click arrives as PlayerTableRowParams, which carries the player's tag
                    // and name.
                    PlayerTableRowParams playerParams = (PlayerTableRowParams) params;
                    openPlayerProfile(playerParams.getPlayerTag(), playerParams.getPlayerName());
                }
            });
            mTeamStatisticsAdapter.addView(table);
        }
        finishNewStatisticsAdapter();
    }

    /**
     * Null when the selected type has no rows. Positions follow tournament_statistics_tables_hockey.
     */
    protected TournamentStatisticsTableView getStatisticsTable(boolean landscape) {
        TournamentStatisticsData data = mTeamStatisticsData;
        ActionBarActivity c = getSherlockActivity();
        // Positions 0 to 5 are bombardier, utility, violation, time, whitewash and save; each has
        // a landscape and a portrait table.
        switch (spStatisticsTypes.getSelectedItemPosition()) {
            case 0:
                return isEmpty(data.getBombardier()) ? null : landscape
                        ? new TS_H_L_Bombardier_Table(c, data.getBombardier()) : new TS_H_P_Bombardier_Table(c, data.getBombardier());
            case 1:
                return isEmpty(data.getUtility()) ? null : landscape
                        ? new TS_H_L_Utility_Table(c, data.getUtility()) : new TS_H_P_Utility_Table(c, data.getUtility());
            case 2:
                return isEmpty(data.getViolation()) ? null : landscape
                        ? new TS_H_L_Violation_Table(c, data.getViolation()) : new TS_H_P_Violation_Table(c, data.getViolation());
            case 3:
                return isEmpty(data.getTime()) ? null : landscape
                        ? new TS_H_L_Time_Table(c, data.getTime()) : new TS_H_P_Time_Table(c, data.getTime());
            case 4:
                return isEmpty(data.getWhitewash()) ? null : landscape
                        ? new TS_H_L_Whitewash_Table(c, data.getWhitewash()) : new TS_H_P_Whitewash_Table(c, data.getWhitewash());
            case 5:
                return isEmpty(data.getSave()) ? null : landscape
                        ? new TS_H_L_Save_Table(c, data.getSave()) : new TS_H_P_Save_Table(c, data.getSave());
            default:
                // Any other position gives null, which setUpStatistics turns into the stub.
                return null;
        }
    }

    private static boolean isEmpty(List<TournamentStatisticsItemData> items) {
        // A null list and an empty list both count as no rows.
        return items == null || items.size() == 0;
    }

    protected void startNewStatisticsAdapter() {
        mTeamStatisticsAdapter = new MergeAdapter();
    }

    protected void finishNewStatisticsAdapter() {
        // Sets the adapter, restores the offset and shows the selectors.
        showStatistics();
    }

    protected void showStatistics() {
        lvContent.setAdapter(mTeamStatisticsAdapter);
        restoreListTop();
        showStatisticsSpinners();
    }

    protected void showStatisticsSpinners() {
        // Null until seasons have loaded with at least one entry.
        if (llStatisticsSpinnersFrame != null) {
            llStatisticsSpinnersFrame.setVisibility(View.VISIBLE);
        }
    }


    // CONTENT LIST

    /**
     * Records the offset of the first child on screen, which restoreListTop gives to item 0.
     */
    public void saveListTop() {
        // Nothing is recorded without a view, and the previous value stays.
        if (lvContent != null) {
            View firstChild = lvContent.getChildAt(0);
            // Example: a first child whose top is at -40 px stores -40, and restoreListTop then
            // places item 0 at -40; with no children the stored value is 0.
            mListTop = firstChild != null ? firstChild.getTop() : 0;
        }
    }

    protected void restoreListTop() {
        // Called after every setAdapter, so each rebuild opens at the saved offset.
        lvContent.setSelectionFromTop(0, mListTop);
    }

    /**
     * Counts loads in flight: the bar hides when the last one has answered.
     */
    protected int mProgressBarCounter;

    @Override
    public void showProgressBar() {
        mProgressBarCounter++;
        // The super call runs on every call, not only the first.
        super.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        mProgressBarCounter--;
        // Only the last outstanding answer hides the bar.
        if (mProgressBarCounter == 0) super.hideProgressBar();
    }

    @Override
    public void adShowingUpdate() {
        // Binds the banner again each time this interface method is called.
        bindBanner();
    }

    /**
     * While the banner shows, the list ends above it.
     */
    protected void bindBanner() {
        AdManager.bindBanner(vLayout, new AdManager.OnAdVisibilityListener() {
            @Override
            public void onAdShow() {
                // Returns when detached, since getResources would need an attached fragment.
                if (getSherlockActivity() == null) return;
                // 50 dp in pixels; for example, 100 px on a screen with density 2.
                int adHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                lvContent.setPadding(0, 0, 0, adHeightPx);
            }

            @Override
            public void onAdHide() {
                if (getSherlockActivity() == null) return;
                // Padding is cleared when the banner hides, so the list reaches the bottom again.
                lvContent.setPadding(0, 0, 0, 0);
            }
        });
    }
}
