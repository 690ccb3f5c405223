/*
 * Shows match calendars in a view pager, with one page per adapter item and each page listing that
 * item's matches, next to a season and tournament picker. The base class drives the loading and
 * calls back into this class. startLoading and stopLoading make the picker unclickable and then
 * clickable again. onSeasonsAndTournamentsLoaded fills and shows the picker, and onMatchesLoaded
 * fills the pager and jumps to its last page. The picker is made unclickable before
 * initSeasonsAndTournaments runs, so it can't be used before a load completes.
 */
package ru.pelrorex.activity.fragment.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.adapter.next.CalendarAdapter;
import ru.pelrorex.api.calendar.object.CalendarData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.views.SeasonsAndTournamentsView;

public class CalendarFragment extends BaseCalendarFragment {

    private CalendarViewPagerAdapter mAdapter;
    private SeasonsAndTournamentsView mSeasonsAndTournamentsView;

    public static CalendarFragment newInstance(int titleResId) {
        Bundle args = new Bundle();
        // The title resource id travels in the arguments, so it survives the fragment being
        // recreated by the system.
        args.putInt("arg_title_res_id", titleResId);

        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefaultParams();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);

        // mAdapter must exist before onMatchesLoaded can deliver items, and it is handed to the
        // base's pager here.
        mAdapter = new CalendarTeamViewPagerAdapter(getActivity(), getOnMatchClickListener(), getCalendarAdapterOnMenuClickListener());
        super.setViewPagerAdapter(mAdapter);

        mSeasonsAndTournamentsView = (SeasonsAndTournamentsView) view.findViewById(R.id.seasons_and_tournaments_view);
        mSeasonsAndTournamentsView.setOnChangeListener(getSeasonsAndTournamentsOnChangeListener());

        mSeasonsAndTournamentsView.setTournament(false);
        disableSeasonsAndTournamentsView();
        super.initSeasonsAndTournaments();

        return view;
    }

    @Override
    protected void onSeasonsAndTournamentsLoaded(List<SeasonData> seasonDatas) {
        // Results that arrive after the fragment is detached are ignored.
        if (getActivity() != null) {
            mSeasonsAndTournamentsView.setValues(seasonDatas);

            mSeasonsAndTournamentsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void startLoading() {
        disableSeasonsAndTournamentsView();
    }

    @Override
    protected void stopLoading() {
        enableSeasonsAndTournamentsView();
    }

    @Override
    protected void onMatchesLoaded(List<CalendarData> list) {
        if (getActivity() != null) {
            mAdapter.setItems(list);

            // With 4 pages, index 3 is selected. A single page is already showing, so it needs no
            // selection call.
            if (list != null && list.size() > 1) {
                super.setViewPagerSelectedItem(list.size() - 1);
            }
            // The picker is made clickable again only when the activity is still attached.
            stopLoading();
        }
    }

    private void disableSeasonsAndTournamentsView() {
        mSeasonsAndTournamentsView.setClickable(false);
    }

    private void enableSeasonsAndTournamentsView() {
        mSeasonsAndTournamentsView.setClickable(true);
    }


    /**
     * Being a static nested class, it holds no reference to the fragment, only the listeners
     * passed in.
     */
    private static class CalendarTeamViewPagerAdapter extends CalendarViewPagerAdapter {

        public CalendarTeamViewPagerAdapter(Context context, OnMatchClickListener onMatchClickListener, CalendarAdapter.ClickListener matchMenuClickListener) {
            super(context, onMatchClickListener, matchMenuClickListener);
        }

        @Override
        protected View getView(int position, ViewPager container) {
            // The page is inflated without attaching it to the pager and is then returned.
            View view = getInflater().inflate(R.layout.calendar_view_pager_item, container, false);

            // Each page builds its own CalendarAdapter from its item's list.
            CalendarAdapter adapter = new CalendarAdapter(getContext(), getMatchMenuClickListener());
            adapter.setItems(getItem(position).getList());
            ListView listView = (ListView) view.findViewById(R.id.list_view);
            // The empty view shows whenever this page's list has no matches.
            listView.setEmptyView(view.findViewById(R.id.list_view_empty_view));
            listView.setAdapter(adapter);

            // The match click listener is attached to every page's list through the base adapter.
            super.initOnMatchClickListener(listView);

            return view;
        }
    }


}
