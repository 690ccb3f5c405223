/*
 * Shows a team's tournament tables through the tournament info fragment, with the category fixed
 * to 209, which groupProfileTeams sends to the hockey path. The list's MergeAdapter begins with an
 * empty stub view as tall as the spinner frame, which reserves room for the two selectors above
 * the content. Picking a tournament in the first selector (filled from DEFINED.sTeamTournaments)
 * sets the tournament tag and requests its seasons. When the seasons arrive, the second selector
 * is filled and position 0 is selected, which sets the season id and requests the profile. Setup
 * fires the first selection itself, so loading starts as soon as the view is first built.
 */
package ru.pelrorex.activity.fragment.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldFragment;
import ru.pelrorex.adapter.SeasonsAdapter;
import ru.pelrorex.adapter.TournamentsAdapter;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.tournament.object.TournamentProfileData;
import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.common.Debug;
import ru.pelrorex.utils.ViewUtils;
import ru.pelrorex.views.PseudoSpinner;
import ru.pelrorex.views.tables.tournament.profile.TP_L_Table;
import ru.pelrorex.views.tables.tournament.profile.TP_P_Table;

public class TeamProfileOldFragment extends TournamentInfoOldFragment {

	/**
	 * Stores the title resource id under "arg_title_res_id" in the arguments bundle.
	 */
	public static TeamProfileOldFragment newInstance(int titleResId) {
		TeamProfileOldFragment fragment = new TeamProfileOldFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("arg_title_res_id", titleResId);
		fragment.setArguments(arguments);
		return fragment;
	}


	/**
	 * Ignores arguments and always uses 209; with this value groupProfileTeams takes the hockey
	 * branch.
	 */
	@Override
	protected void extractBasicInfo() {
		// all hockey for this moment
		mCategoryId = 209;
	}

	/**
	 * The param objects are created after super.initOnCreate(), so they replace any set by the
	 * parent, and the selector listeners write to these.
	 */
	@Override
	protected void initOnCreate() {
		super.initOnCreate();
		extractBasicInfo();
		mBaseTournamentParams = new BaseTournamentParams();
		mProfileParams = new BaseTournamentParams();
	}

	protected void initOnResume() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// This is needed because otherwise you have
		// java.lang.IllegalStateException: The specified child already has a
		// parent.
		if (vLayout == null) {
			// First creation only: the layout is inflated and setup fires the first tournament
			// selection.
			vLayout = inflater.inflate(R.layout.tournament_info, container, false);
			performInitialCreation(inflater);
		} else {
			((ViewGroup) vLayout.getParent()).removeView(vLayout);
			// A reused view reapplies the profile loading logic only if profile data was already
			// loaded.
			if (mProfileData != null) {
				manageLoadingLogicProfile();
			}
		}
		return vLayout;
	}

	@Override
	protected void performInitialCreation(LayoutInflater inflater) {

		rlProgress = ((RelativeLayout) vLayout.findViewById(R.id.llProgress));
		rlProgress.setVisibility(View.GONE);
		tvNoContentStub = ((TextView) vLayout.findViewById(R.id.no_content_stub));
		lvContent = (ListView) vLayout.findViewById(R.id.tournament_content_list);
		// Every scroll event is forwarded to onContentListScroll, which ignores the counts it
		// receives.
		lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				onContentListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		// adding profile right here
		setProfileWithNavigation();
	}

	@Override
	protected void onContentListScroll(int firstVisibleItem,
	                                   int visibleItemCount, int totalItemCount) {
		// Runs on each scroll callback, saving the list top and realigning the spinner frame with
		// the list.
		saveListTop();
		syncProfileSpinnersPosition();
	}

	@Override
	protected void setProfileWithNavigation() {
		// new setup
		startNewProfileAdapter();
		// filter spinners
		llProfileSpinnersFrame = (LinearLayout) vLayout.findViewById(R.id.tournament_profile_season_selector);
		// Zero width with weights 2 and 1 splits the frame 2:1 between the tournament and season
		// selectors.
		spProfileSeasons = ((PseudoSpinner) llProfileSpinnersFrame.findViewById(R.id.first_selector));
		spProfileSeasons.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f));

		spProfileSeasons.setDropDownName(getString(R.string.tournament_selector_name));
		mProfileSeasonsAdapter = new TournamentsAdapter(getActivity(),
				DEFINED.sTeamTournaments);
		spProfileSeasons.setAdapter(mProfileSeasonsAdapter);
		spProfileSeasons.setOnSpinnerItemSelectedListener(mOnProfileFirstSelectorListener);
		spProfileFilter = (PseudoSpinner) llProfileSpinnersFrame.findViewById(R.id.second_selector);
		spProfileFilter.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

		spProfileFilter.setDropDownName(getString(R.string.season_selector_name));
		spProfileFilter.setOnSpinnerItemSelectedListener(mOnProfileSecondSelectorListener);
		// hiding filter spinner
		spProfileFilter.setVisibility(View.GONE);
		// creating a stub platform under the filters
		// masking and adding to adapter
		int spinnersFrameHeightPx = llProfileSpinnersFrame.getLayoutParams().height;
		// The stub's height is the frame's declared layout-params height, not a measured one. As
		// the first adapter item, it keeps list rows from starting under the spinner frame.
		vProfileSpinnersPlatform = ViewUtils.createStubLLPx(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT,
				spinnersFrameHeightPx);
		mProfileAdapter.addView(vProfileSpinnersPlatform);
		// end setup
		finishNewProfileAdapter();
		// This leads to continueSetUpProfile, which starts the first tournament load.
		continueSetUpProfile();
	}

	@Override
	protected void continueSetUpProfile() {
		llProfileSpinnersFrame.setVisibility(View.VISIBLE);
		// The position argument is not used by the listener, which reads the spinner's current
		// selection instead.
		mOnProfileFirstSelectorListener.onSelect(0);
	}

	/**
	 * Disables the season selector until the seasons load; performSetUpAfterTournamentSeasonsLoad
	 * enables it again.
	 */
	protected PseudoSpinner.OnSpinnerItemSelected mOnProfileFirstSelectorListener = new
			PseudoSpinner.OnSpinnerItemSelected() {
		@Override
		public void onSelect(int position) {
			// saving position
			saveListTop();
			// disabling the filter spinner
			spProfileFilter.setEnabled(false);
			// new tournament id
			int newId = ((TournamentsAdapter) mProfileSeasonsAdapter).getItem(spProfileSeasons.getSelectedItemPosition()).getId();
			// setting up tournament id params
			mBaseTournamentParams.setTag(newId);
			// get tournament's seasons
			doGetTournamentSeasons(onSetTournamentSeasonsCallback);
		}
	};

	/**
	 * Rebuilt from mTournamentSeasons each time a tournament's seasons load, and set only when at
	 * least one season exists.
	 */
	protected SeasonsAdapter mProfileSecondSelectorAdapter;

	@Override
	protected void performSetUpAfterTournamentSeasonsLoad() {
		hideProgressBar();
		// making the filter spinner enabled
		spProfileFilter.setEnabled(true);
		Debug.e("Tournaments size: %1$d", mTournamentSeasons.size());
		// With zero seasons the no-content state is shown. The season selector is made INVISIBLE
		// rather than GONE, so the tournament selector keeps its 2:1 share of the width.
		if (mTournamentSeasons.size() == 0) {// if no available seasons for the
			// current tournament
			setProfileWithNavigationNoContent();
			spProfileFilter.setVisibility(View.INVISIBLE);
		} else {// initializing the filter spinner
			// After the adapter is set, selecting position 0 loads the profile of the first season
			// in the list.
			mProfileSecondSelectorAdapter = new SeasonsAdapter(getActivity(), mTournamentSeasons);
			spProfileFilter.setAdapter(mProfileSecondSelectorAdapter);
			spProfileFilter.setVisibility(View.VISIBLE);
			// setting up the refreshing stub platform and the stub empty list
			setProfileWithNavigationEmptyContent();
			// the /DEFAULT/ filter item selection event ...
			mOnProfileSecondSelectorListener.onSelect(0);
		}
	}

	/**
	 * Resets the list to only the spacer stub, which clears earlier tables while the next season's
	 * profile loads.
	 */
	protected void setProfileWithNavigationEmptyContent() {
		Debug.e();
		startNewProfileAdapter();
		mProfileAdapter.addView(vProfileSpinnersPlatform);
		finishNewProfileAdapter();
	}

	/**
	 * Unlike the first listener, this one uses the position argument, so
	 * mProfileSecondSelectorAdapter must already be set, which happens only when seasons are
	 * non-empty.
	 */
	protected PseudoSpinner.OnSpinnerItemSelected mOnProfileSecondSelectorListener =
			new PseudoSpinner.OnSpinnerItemSelected() {

				@Override
				public void onSelect(int position) {
					// getting new season id
					saveListTop();
					int newId = mProfileSecondSelectorAdapter.getItem(position).getId();
					// setting up current season id
					mProfileParams.setId(newId);
					// getting updated season profile
					doGetTournamentProfile(onSetTournamentProfileCallback);
				}
			};

	@Override
	protected void groupProfileTeams() {
		// 208 goes to football grouping and 209 to hockey; any other category is left ungrouped.
		switch (mCategoryId) {
			case 208:
				groupProfileTeamsFootball();
				break;
			case 209:
				groupProfileTeamsHockey();
				break;
			default:
				break;
		}
	}

	@Override
	protected void groupProfileTeamsHockey() {
		// Both lists are computed and stored, but the hockey tables below draw only on the group
		// list.
		ArrayList<String> groups = getProfileTeamsGroups();
		ArrayList<String> conferences = getProfileTeamsConferences();
		initProfileDataListByGroups(groups);
		initProfileDataListByConferences(conferences);
	}

	@Override
	protected void setUpProfilePortraitTablesHockey() {
		// Builds one portrait table for each group entry, in list order.
		for (TournamentProfileData data : mProfileDataListByGroups) {
			setUpProfileTable(new TP_P_Table(getActivity(), data));
		}
	}

	@Override
	protected void setUpProfileLandscapeTablesHockey() {
		// Same as the portrait case, but with the landscape table type.
		for (TournamentProfileData data : mProfileDataListByGroups) {
			setUpProfileTable(new TP_L_Table(getActivity(), data));
		}
	}

	/**
	 * Callers add views to this fresh adapter and then call finishNewProfileAdapter to show it.
	 */
	protected void startNewProfileAdapter() {
		mProfileAdapter = new MergeAdapter();
	}

	@Override
	protected void finishNewProfileAdapter() {
		showProfile();
	}

	@Override
	protected void showProfileSpinners() {
		// The frame is assigned only in setProfileWithNavigation, so it can be null if this runs
		// earlier.
		if (llProfileSpinnersFrame != null) {
			llProfileSpinnersFrame.setVisibility(View.VISIBLE);
		}
	}
}
