/*
 * Shows a team's tournament profile by reusing TournamentInfoFragment, with a tournament selector
 * and a season selector above a MergeAdapter list. Setup builds both selectors and a stub row,
 * then picks the first tournament; its id tags mBaseTournamentParams and the season request runs.
 * When the seasons arrive, an empty list shows no content and hides the season selector. Otherwise
 * a SeasonsAdapter is installed and the first season is picked, and its id goes into
 * mProfileParams for the profile request. Category 209 sends profile grouping and table building
 * down the hockey path.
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

import ru.pelrorex.activity.fragment.tournament.TournamentInfoFragment;
import ru.pelrorex.adapter.SeasonsAdapter;
import ru.pelrorex.adapter.TournamentsAdapter;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.tournament.object.TournamentProfileData;
import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.common.ViewUtils;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.PseudoSpinner;
import ru.pelrorex.views.tables.tournament.profile.TP_L_Table;
import ru.pelrorex.views.tables.tournament.profile.TP_P_Table;

public class TeamProfileFragment extends TournamentInfoFragment {

	
	/**
	 * Rebuilt from mTournamentSeasons each time seasons load; it stays null until the first
	 * non-empty season list arrives.
	 */
	protected SeasonsAdapter mProfileSecondSelectorAdapter;

	
	@Override
	protected void extractBasicInfo() {
		mCategoryId = 209;
	}

	@Override
	protected void initOnCreate() {
		
		//Установка заголовка в эту секцию
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.sidebar_category_team_profile));

		
		extractBasicInfo();
        
		// Two separate param objects: one is tagged with the tournament id for the season request,
		// the other carries the season id for the profile request.
		mBaseTournamentParams = new BaseTournamentParams();
		mProfileParams = new BaseTournamentParams();
	}
	
	/**
	 * Empty body, so resuming the fragment starts no loading from this class.
	 */
	@Override
	protected void initOnResume(){
    }
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		if(!hidden){
			getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.sidebar_category_team_profile));
		}	
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Разметка создаётся один раз и переиспользуется
		if(vLayout == null){
			vLayout = inflater.inflate(R.layout.tournament_info, null);
			performInitialCreation(inflater);
			
		}else{
			((ViewGroup)vLayout.getParent()).removeView(vLayout);
			
			// On a reused layout, manageLoadingLogicProfile runs only when profile data was
			// already loaded.
			if(mProfileData != null){
				manageLoadingLogicProfile();
			}
		}
		
		return vLayout;
	}
	
	@Override
	protected void performInitialCreation(LayoutInflater inflater){
		
        //Общий индикатор
    	rlProgress = (RelativeLayout) vLayout.findViewById(R.id.llProgress);
        rlProgress.setVisibility(View.GONE);
        
        tvNoContentStub = (TextView)vLayout.findViewById(R.id.no_content_stub);
        
        lvContent = (ListView)vLayout.findViewById(R.id.tournament_content_list);
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				onContentListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
        
        setProfileWithNavigation();
        
        bindBanner();
	}
	
	@Override
	protected void onContentListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount){
		saveListTop();
		
		syncProfileSpinnersPosition();
	}
	
	@Override
	protected void setProfileWithNavigation(){
		
		startNewProfileAdapter();
		
		llProfileSpinnersFrame = (LinearLayout)vLayout.findViewById(R.id.tournament_profile_season_selector);
		
        spProfileFirstSelector = (PseudoSpinner)llProfileSpinnersFrame.findViewById(R.id.first_selector);
        // Zero width with weights 2 and 1 splits the row, giving the tournament selector two
        // thirds of its width and the season selector one third.
        spProfileFirstSelector.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        spProfileFirstSelector.setDropDownName(getString(R.string.tournament_selector_name));
        mProfileFirstSelectorAdapter = new TournamentsAdapter(getSherlockActivity(), DEFINED.sTeamTournaments);
        spProfileFirstSelector.setAdapter(mProfileFirstSelectorAdapter);
        spProfileFirstSelector.setOnSpinnerItemSelectedListener(mOnProfileFirstSelectorListener);
        
        spProfileSecondSelector = (PseudoSpinner)llProfileSpinnersFrame.findViewById(R.id.second_selector);
        spProfileSecondSelector.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        spProfileSecondSelector.setDropDownName(getString(R.string.season_selector_name));
        spProfileSecondSelector.setOnSpinnerItemSelectedListener(mOnProfileSecondSelectorListener);
        spProfileSecondSelector.setVisibility(View.GONE);
        
        // Заглушка в списке под панелью спиннеров, той же высоты
    	int spinnersFrameHeightPx = llProfileSpinnersFrame.getLayoutParams().height;
        
    	// The stub row takes the frame's declared layout height, so the list's first real row
    	// starts that far down, below the spinner panel.
    	vProfileSpinnersPlatform = ViewUtils.createStubLLPx(getSherlockActivity(), LinearLayout.LayoutParams.MATCH_PARENT, spinnersFrameHeightPx);
    	
    	
        mProfileAdapter.addView(vProfileSpinnersPlatform);
        
        finishNewProfileAdapter();
        
        continueSetUpProfile();
        
	}
	
	@Override
	protected void continueSetUpProfile(){
		llProfileSpinnersFrame.setVisibility(View.VISIBLE);
		
		// Starting with position 0 triggers the season request for the first tournament.
		mOnProfileFirstSelectorListener.onSelect(0);
	}
	
	protected PseudoSpinner.OnSpinnerItemSelected mOnProfileFirstSelectorListener = new PseudoSpinner.OnSpinnerItemSelected(){
		@Override
		public void onSelect(int pos) {
			
			saveListTop();
			// The season selector stays disabled until performSetUpAfterTournamentSeasonsLoad
			// re-enables it, so no season can be picked while seasons for a new tournament load.
			spProfileSecondSelector.setEnabled(false);
            
            // The id is read from the spinner's current selection rather than from pos; on the
            // initial onSelect(0) call that is whatever position the spinner already holds.
            int mainSpinnerTournamentId = ((TournamentsAdapter)mProfileFirstSelectorAdapter).getItem(spProfileFirstSelector.getSelectedItemPosition()).getId();
            
            mBaseTournamentParams.setTag(mainSpinnerTournamentId);
            doGetTournamentSeasons(onSetTournamentSeasonsCallback);
		}
	};
	
	protected PseudoSpinner.OnSpinnerItemSelected mOnProfileSecondSelectorListener = new PseudoSpinner.OnSpinnerItemSelected(){
		@Override
		public void onSelect(int pos) {
			
			saveListTop();
            
            // Here pos indexes the season adapter directly, so it must lie within the loaded
            // season list.
            int seasonId = mProfileSecondSelectorAdapter.getItem(pos).getId();
            mProfileParams.setId(seasonId);
			
    		doGetTournamentProfile(onSetTournamentProfileCallback);
		}
	};
	
	@Override
	protected void performSetUpAfterTournamentSeasonsLoad(){
    	hideProgressBar();
    	
    	spProfileSecondSelector.setEnabled(true);
    	
    	if(mTournamentSeasons.size() == 0) {
            setProfileWithNavigationNoContent();
            
            // INVISIBLE, unlike GONE, keeps the selector's space in the panel.
            spProfileSecondSelector.setVisibility(View.INVISIBLE);
            
        } else {
        	mProfileSecondSelectorAdapter = new SeasonsAdapter(getSherlockActivity(), mTournamentSeasons);
            spProfileSecondSelector.setAdapter(mProfileSecondSelectorAdapter);
            // The list is reset to just the stub row before the first season's profile is
            // requested.
            setProfileWithNavigationEmptyContent();
            mOnProfileSecondSelectorListener.onSelect(0);
        }
    }
	
	
	
	/**
	 * A fresh adapter holding only the spacer row, so tables from a previous season are dropped.
	 */
	protected void setProfileWithNavigationEmptyContent(){
		startNewProfileAdapter();
		mProfileAdapter.addView(vProfileSpinnersPlatform);
        finishNewProfileAdapter();
    }
	
	
	@Override
	protected void groupProfileTeams(){
		// With mCategoryId set to 209 in extractBasicInfo, the hockey grouping runs; 208 would
		// select the football grouping, and any other value groups nothing.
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
	protected void groupProfileTeamsHockey(){
		ArrayList<String> listOfGroups = getProfileTeamsGroups();
		ArrayList<String> listOfConferences = getProfileTeamsConferences();
		
		// Profile data is split both by groups and by conferences.
		initProfileDataListByGroups(listOfGroups);
		initProfileDataListByConferences(listOfConferences);
	}
	
	@Override
	protected void setUpProfilePortraitTablesHockey() {
			
			// One portrait table is added per group entry; conference entries get no table here.
			for (TournamentProfileData profileDataItem : mProfileDataListByGroups) {
				setUpProfileTable(new TP_P_Table(getSherlockActivity(), profileDataItem));
			}
	}
	
	@Override
	protected void setUpProfileLandscapeTablesHockey() {
		
		for (TournamentProfileData profileDataItem : mProfileDataListByGroups) {
			// Landscape differs only in the table class, TP_L_Table instead of TP_P_Table.
			setUpProfileTable(new TP_L_Table(getSherlockActivity(), profileDataItem));
		}
		
	}
	
	@Override
	protected void startNewProfileAdapter(){
		mProfileAdapter = new MergeAdapter();
	}
	
	@Override
	protected void finishNewProfileAdapter(){
		// Every rebuild ends by displaying the new adapter through showProfile.
		showProfile();
	}
	
	@Override
    protected void showProfileSpinners(){
    	// The frame is only looked up in setProfileWithNavigation, so it can still be null before
    	// that runs.
    	if(llProfileSpinnersFrame != null){
        	llProfileSpinnersFrame.setVisibility(View.VISIBLE);
    	}
    }
    

}
