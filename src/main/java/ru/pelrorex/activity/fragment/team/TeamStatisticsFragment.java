/*
 * Shows a team's statistics on top of TeamInfoFragment. initOnCreate titles the action bar, sets
 * category 209 and tags both the statistics-seasons params and the statistics params with the team
 * id parsed from the arguments. First creation wires the views, shows an empty adapter and
 * requests the seasons. The seasons callback hides the progress, and continueSetUpStatistics picks
 * the first season. A reused layout runs manageLoadingLogicStatistics again when statistics data
 * is already present.
 */
package ru.pelrorex.activity.fragment.team;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.team.params.TeamAndPlayerStatisticsParams;
import ru.pelrorex.khl.R;

public class TeamStatisticsFragment extends TeamInfoFragment {
	
	@Override
	protected void initOnCreate(){
		
		getSherlockActivity().getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.sidebar_category_team_statistics)));
		
		mCategoryId = 209;
		setTagId();
		
		mStatisticsSeasonsParams = new TeamAndPlayerParams();
		mStatisticsSeasonsParams.setTag(mTagId);
		
		mStatisticsParams = new TeamAndPlayerStatisticsParams();
		// Both param objects carry the same team tag, so seasons and statistics refer to one team.
		mStatisticsParams.setTag(mTagId);
	}
	
	@Override
	protected void setTagId(){
		// A missing or non-integer KEY_TEAM_TAG makes parseInt throw NumberFormatException.
		mTagId = Integer.parseInt(getArguments().getString(KEY_TEAM_TAG));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Разметка создаётся один раз и переиспользуется
		if(vLayout == null){
			vLayout = inflater.inflate(R.layout.team_info, null);
			performInitialCreation(inflater);
			
        }else{
        	((ViewGroup)vLayout.getParent()).removeView(vLayout);
        	// Only reused layouts with loaded statistics call manageLoadingLogicStatistics; a
        	// fresh inflate waits for the season request instead.
        	if(mTeamStatisticsData != null){
        		manageLoadingLogicStatistics();
			}  
        }
		
		return vLayout;
	}
	
	@Override
	protected void performInitialCreation(LayoutInflater inflater){
    		
    	// Здесь прогресс основной
    	rlProgress = (RelativeLayout) vLayout.findViewById(R.id.llProgress);
    	
    	tvNoContentStub = (TextView)vLayout.findViewById(R.id.no_content_stub);
    	
    	lvContent = (ListView)vLayout.findViewById(R.id.lvTeam);
    	lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
        	
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				saveListTop();
			}
		});
    	lvContent.setAdapter(mEmptyAdapter);
    	
    	doGetStatisticsSeasons(onSetStatisticsSeasonsCallback);
    	
    	bindBanner();
    }
	
	/**
	 * Empty override, so in this fragment the header-only step displays nothing.
	 */
	@Override
	protected void showHeaderOnly(){
		
	}
	
	@Override
	protected void onCallSetStatisticsSeasonsCallback(){
		super.onCallSetStatisticsSeasonsCallback();
		
		rlProgress.setVisibility(View.GONE);
		
	}
	
	@Override
	protected void continueSetUpStatistics(){
		// Simulates a selection of the first season entry.
		mOnStatisticsSeasonSelectedListener.onSelect(0);
	}
	
	@Override
    protected void startNewStatisticsAdapter(){
    	// Each statistics build starts with a new MergeAdapter and finishes by displaying it
    	// through showStatistics.
    	mTeamStatisticsAdapter = new MergeAdapter();
    }
    
	@Override
    protected void finishNewStatisticsAdapter(){
    	showStatistics();
    }
    
    @Override
    protected void showStatisticsSpinners(){
    	// The frame may still be null, so its visibility is changed only when it exists.
    	if(llStatisticsSpinnersFrame != null){
    		llStatisticsSpinnersFrame.setVisibility(View.VISIBLE);
		}
	}
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	// The title is restored whenever the fragment becomes visible again.
    	if(!hidden){
    		getSherlockActivity().getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.sidebar_category_team_statistics)));
    	}	
    }
}
