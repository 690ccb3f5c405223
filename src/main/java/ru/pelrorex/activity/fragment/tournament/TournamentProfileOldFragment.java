/*
 * Shows the profile of one fixed tournament and category, and keeps a single inflated layout
 * across view re-creations. initOnCreate sets the ids and builds the request parameters.
 * onCreateView inflates or reattaches the layout and then requests the tournament seasons. When
 * the seasons load, the progress bar is hidden and the profile header is built. Scrolling the
 * content list saves its position and keeps the profile spinners in step with it.
 */
package ru.pelrorex.activity.fragment.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.khl.R;

public class TournamentProfileOldFragment extends TournamentInfoOldFragment {

    /**
     * A static factory which creates fragment with proper parameters bundle.
     */
    public static TournamentProfileOldFragment newInstance(int titleResId) {
        TournamentProfileOldFragment f = new TournamentProfileOldFragment();

        Bundle args = new Bundle();
        // The title resource id is kept in the arguments, so a fragment that the system rebuilds
        // still has it.
        args.putInt("arg_title_res_id", titleResId);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void extractBasicInfo() {
        // Fixed ids; this method reads nothing from the arguments.
        mTournamentId = Integer.parseInt("4084863");
        mCategoryId = 209;
    }

    @Override
    protected void initOnCreate() {
        super.initOnCreate();
        // Runs after super.initOnCreate and before setTag, so the tag is built from the tournament
        // id set just now.
        extractBasicInfo();
        mBaseTournamentParams = new BaseTournamentParams();
        mBaseTournamentParams.setTag(mTournamentId);

        mProfileParams = new BaseTournamentParams();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // vLayout outlives the view, so only the first call inflates and wires the views.
        if (vLayout == null) {
            vLayout = inflater.inflate(R.layout.tournament_info, container, false);
            performInitialCreation(inflater);

        } else {
            ((ViewGroup) vLayout.getParent()).removeView(vLayout);

            if (mProfileData != null) {
                manageLoadingLogicProfile();
            }
        }

        // This runs for both a new and a reused layout, so the seasons are requested again each
        // time the view is created.
        doGetTournamentSeasons(onSetTournamentSeasonsCallback);

        return vLayout;
    }

    @Override
    protected void performInitialCreation(LayoutInflater inflater) {
        rlProgress = (RelativeLayout)vLayout.findViewById(R.id.llProgress);
        rlProgress.setVisibility(View.GONE);

        tvNoContentStub = (TextView)vLayout.findViewById(R.id.no_content_stub);

        lvContent = (ListView)vLayout.findViewById(R.id.tournament_content_list);
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onContentListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        setProfileWithNavigation();
    }

    @Override
    protected void performSetUpAfterTournamentSeasonsLoad() {
        hideProgressBar();
        setUpProfileHeader();
    }

    @Override
    protected void onContentListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        saveListTop();
        syncProfileSpinnersPosition();

    }

    @Override
    protected void continueSetUpProfileWithNavigation() {
        // Selects the first profile season, index 0.
        mOnProfileSeasonsSelectedListener.onSelect(0);
    }

    @Override
    protected void finishNewProfileAdapter() {
        rlProgress.setVisibility(View.GONE);
        showProfile();
    }

    @Override
    protected void showProfileSpinners() {
        if (llProfileSpinnersFrame != null) {
            llProfileSpinnersFrame.setVisibility(View.VISIBLE);
        }
    }


}
