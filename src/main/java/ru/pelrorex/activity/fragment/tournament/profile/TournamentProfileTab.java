/*
 * A tournament tab that shows a list wrapped in an adapter with empty and loading views, with a
 * non-selectable seasons-and-tournaments selector as its header. When the base class reports the
 * simple id, the selector is filled with the base class's season data and its second spinner
 * selection is adjusted. Changes made in the selector are only logged.
 */
package ru.pelrorex.activity.fragment.tournament.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelrorex.activity.fragment.tournament.profile.base.BaseTournamentTabFragment;
import ru.pelrorex.adapter.SimpleSportsAdapter;
import ru.pelrorex.adapter.next.AdapterWrapperWithEmptyAndLoadingView;
import ru.pelrorex.common.Debug;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.SeasonsAndTournamentsView;

public class TournamentProfileTab extends BaseTournamentTabFragment {

    private AdapterWrapperWithEmptyAndLoadingView mAdapterWrapper;
    private SeasonsAndTournamentsView mSeasonsAndTournamentsView;

    public static TournamentProfileTab newInstance(String title, int headerHeight, int tabsHeight) {
        // The base class helper builds the arguments, so a rebuilt tab keeps its title and sizes.
        Bundle bundle = makeArguments(title, headerHeight, tabsHeight);

        TournamentProfileTab fragment = new TournamentProfileTab();
        fragment.setArguments(bundle);

        return fragment;
    }
    private SeasonsAndTournamentsView.OnChangeListener mSeasonsAndTournamentsOnChangeListener =
            new SeasonsAndTournamentsView.OnChangeListener() {
        @Override
        public void apply(int seasonId, int year, int month, int tournamentId) {
            Debug.i("seasonId: %d, year: %d, month: %d, tournamentId: %d", seasonId, year, month, tournamentId);
        }
    };

    @Override
    protected void tagIdIsReady(String tagId) {
    }

    @Override
    protected void simpleIdIsReady(String simpleId) {
        // onCreateView must have run first, because the header view is created there.
        mSeasonsAndTournamentsView.setValues(super.getSeasonData(), true);
        mSeasonsAndTournamentsView.setSecondSpinnerRelevantSelection();
    }

    @Override
    protected int getLayoutResId(int defaultResId) {
        // The default layout id passed in is ignored.
        return R.layout.fragment_tournament_profile_tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mAdapterWrapper = new AdapterWrapperWithEmptyAndLoadingView(getActivity(), new SimpleSportsAdapter(getActivity()));
        mSeasonsAndTournamentsView = getSeasonsAndTournamentsView(inflater);
        // The header is added before setAdapter, because older Android versions throw
        // IllegalStateException if a header is added after the adapter is set.
        getListView().addHeaderView(mSeasonsAndTournamentsView, null, false);
        getListView().setAdapter(mAdapterWrapper);

        return view;
    }

    private SeasonsAndTournamentsView getSeasonsAndTournamentsView(LayoutInflater inflater) {
        // The list is passed as parent only to get layout params. attachToRoot is false because
        // addHeaderView adds the view to the list.
        SeasonsAndTournamentsView view = (SeasonsAndTournamentsView) inflater.inflate(R.layout.seasons_and_tournaments_view_header, getListView(), false);
        view.setTournament(true);
        view.setOnChangeListener(mSeasonsAndTournamentsOnChangeListener);
        return view;
    }
}
