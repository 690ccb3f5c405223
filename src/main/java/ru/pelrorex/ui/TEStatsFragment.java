/*
 * onCreateView sets up the list, adapter and click handler, then starts the first load before it
 * looks up the pull-to-refresh layout and the empty view. mTask holds the current load: fetchStats
 * cancels any previous one first, finishLoading clears it, and onStop/onStart cancel and restart
 * it. Both listener callbacks end in finishLoading, which hides every progress indicator. Tapping
 * a row opens PlayerInfoActivity for that row's player.
 */
package ru.pelrorex.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.player.PlayerInfoActivity;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.StatsData;
import ru.pelrorex.task.FetchStatisticsTask;
import ru.pelrorex.ui.adapter.TEStatsAdapter;
import ru.pelrorex.utils.ViewUtils;
import ru.pelrorex.views.ListViewEmptyView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Shows goal, card and assist statistics for one fixed tournament tag. It has pull-to-refresh,
 * and an empty-state view appears when there are no rows.
 */
public class TEStatsFragment extends BaseFragment {

    private StickyListHeadersListView mListView;
    private View mInitialProgress;
    private PullToRefreshLayout mPTRLayout;
    private TEStatsAdapter mAdapter;
    private ListViewEmptyView mEmptyView;

    private TournamentParams mParams;
    private FetchStatisticsTask mTask;

    /**
     * Only stores the title resource id in the arguments; nothing in this class reads it back.
     */
    public static TEStatsFragment newInstance(int titleResId) {
        Bundle args = new Bundle();
        args.putInt("arg_title_res_id", titleResId);

        TEStatsFragment fragment = new TEStatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.te_stats_list_layout, container, false);

        mListView = (StickyListHeadersListView) rootView.findViewById(R.id.sticky_list_view);
        initListView();

        mInitialProgress = rootView.findViewById(R.id.llProgress);

        mAdapter = new TEStatsAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are cast to StatsData; a null item opens nothing.
                StatsData data = (StatsData) parent.getAdapter().getItem(position);
                if (data != null) {
                    goToPlayerInfo(data);
                }
            }
        });

        // mParams must exist before fetchStats, because each new task is built with it.
        initParams();
        fetchStats();

        mPTRLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        initPTR();

        mEmptyView = (ListViewEmptyView) rootView.findViewById(R.id.list_view_empty_view);
        // The observer added here shows or hides the empty view on each adapter notification;
        // until the first one, the layout's own visibility applies.
        initEmptyView();

        return rootView;
    }

    private void goToPlayerInfo(final StatsData data) {
        final Intent intent = new Intent(getActivity(), PlayerInfoActivity.class);
        intent.putExtra("PlayerInfoFragment:KEY_CONTENT_TITLE", data.getPlayerName());
        intent.putExtra("PlayerInfoFragment:KEY_PLAYER_TAG", data.getPlayerTag());
        intent.putExtra("PlayerInfoFragment:KEY_CATEGORY_ID", 209);

        getActivity().startActivity(intent);
    }

    private void initParams() {
        mParams = new TournamentParams();
        mParams.setTag("4084863");
    }

    private void initListView() {
        // A transparent selector means tapped rows show no highlight.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        int color = getResources().getColor(R.color.WhiteLightSmoke);
        mListView.setDivider(new ColorDrawable(color));
        // The 1 dp divider is converted to pixels for the screen's density.
        mListView.setDividerHeight(ViewUtils.dpToPx(getActivity(), 1));
    }

    private void initPTR() {
        // Setup is skipped when the layout is missing or the fragment is detached; pulling then
        // does nothing.
        if (mPTRLayout != null && getActivity() != null) {
            // Only the inner list wrapped by the sticky-header view is registered as pullable.
            ActionBarPullToRefresh.from(getActivity())
                    .theseChildrenArePullable(mListView.getWrappedList())
                    .listener(mOnRefreshListener)
                    .setup(mPTRLayout);
        }
    }

    private void initEmptyView() {
        mEmptyView.setImage(R.drawable.ic_stat_dummy);
        mEmptyView.setTitle(R.string.te_stats_no_data);

        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The empty view shows whenever the adapter has no rows, and that covers an error
                // before any data arrived.
                if (mAdapter != null && !mAdapter.isEmpty()) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // A load that onStop cancelled is started again.
        if (mTask != null && mTask.isCancelled()) {
            // A task that ended normally was already set to null in finishLoading, so coming back
            // after a finished load does not fetch again.
            fetchStats();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A load still running when the fragment stops is flagged to skip notification and then
        // cancelled; onStart starts it again.
        finishTaskIfRunning();
    }

    // --------- //
    // Interface //
    // --------- //

    private final OnRefreshListener mOnRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefreshStarted(View view) {
            // A pull replaces any load still running with a fresh one.
            fetchStats();
        }
    };

    // -------------- //
    // Fetching stats //
    // -------------- //

    private void fetchStats() {
        // The previous task is cancelled before the new one replaces mTask, so only the latest
        // load is tracked.
        finishTaskIfRunning();

        mTask = new FetchStatisticsTask(mParams, mOnLoadingDoneListener);
        mTask.start();

        // This progress indicator is hidden again in finishLoading, whichever callback runs.
        super.showActionBarProgress();
    }

    private final BaseLoadingTask.OnLoadingDoneListener<List<StatsData>> mOnLoadingDoneListener = new BaseLoadingTask.OnLoadingDoneListener<List<StatsData>>() {

        @Override
        public void onSuccess(List<StatsData> data) {
            // data is null when the task found no rows, and it is passed to the adapter as it is.
            initStats(data);
            finishLoading();
        }

        @Override
        public void onError() {
            // The data does not change on error, but notifying still runs the observer from
            // initEmptyView, so the empty view matches the list.
            mAdapter.notifyDataSetChanged();
            finishLoading();
        }
    };

    private void finishTaskIfRunning() {
        if (mTask != null) {
            // The skip flag is set before cancelling, so it is already in place when the task is
            // cancelled.
            mTask.setShouldSkipNotification(true);
            mTask.cancel(true);
        }
    }

    private void finishLoading() {
        // Clearing mTask stops onStart from restarting a finished task, and gives
        // finishTaskIfRunning nothing to cancel.
        mTask = null;

        // The first-load spinner is hidden once; later refreshes only use the pull-to-refresh and
        // action-bar indicators.
        if (mInitialProgress.getVisibility() != View.GONE) {
            mInitialProgress.setVisibility(View.GONE);
        }

        mPTRLayout.setRefreshComplete();
        super.hideActionBarProgress();
    }

    private void initStats(List<StatsData> list) {
        mAdapter.setItems(list);
    }
}
