/*
 * Shows a team's match calendar on top of TeamInfoFragment. initOnCreate titles the action bar,
 * fixes the category to 209, parses the team tag from the arguments and builds seasons and
 * calendar params that share it. The layout is inflated once. On first creation the code wires the
 * progress, stub and list views and starts the season request. When the seasons arrive the
 * progress is hidden and continueSetUpCalendar selects the first season. The start and finish
 * hooks give each calendar build a fresh MergeAdapter and then display it.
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

public class TeamCalendarFragment extends TeamInfoFragment {

	@Override
	protected void initOnCreate(){
		
		getSherlockActivity().getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.sidebar_category_team_calendar)));
		
		mCategoryId = 209;
		setTagId();
		
		mCalendarSeasonsParams = new TeamAndPlayerParams();
		mCalendarSeasonsParams.setTag(mTagId);
		
		mCalendarParams = new TeamAndPlayerStatisticsParams();
		mCalendarParams.setTag(mTagId);
	}
	
	@Override
	protected void setTagId(){
		// The argument must be a decimal string such as "123", which gives 123; a missing or
		// non-numeric value makes parseInt throw NumberFormatException.
		mTagId = Integer.parseInt(getArguments().getString(KEY_TEAM_TAG));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Разметка создаётся один раз и переиспользуется
		if(vLayout == null){
			// Inflating with a null root leaves the view unattached, so it can be kept in vLayout
			// and returned again on later calls.
			vLayout = inflater.inflate(R.layout.team_info, null);
			performInitialCreation(inflater);
			
		}else{
			((ViewGroup)vLayout.getParent()).removeView(vLayout);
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
    	// The list shows the empty adapter until the calendar data is built into a MergeAdapter.
    	lvContent.setAdapter(mEmptyAdapter);
        
		doGetCalendarSeasons(onSetCalendarSeasonsCallback);
		
		bindBanner();
    }
    
    @Override
    protected void onCallSetCalendarSeasonsCallback(){
    	// The base callback runs first; the progress indicator is hidden only after it returns.
    	super.onCallSetCalendarSeasonsCallback();
    	
    	rlProgress.setVisibility(View.GONE);
        
    }

	@Override
	protected void continueSetUpCalendar(){
		// Simulates a selection of the first season entry.
		mOnCalendarSeasonSelectedListener.onSelect(0);
	}
	
    @Override
    protected void startNewCalendarAdapter(){
    	mTeamCalendarAdapter = new MergeAdapter();
    }
    
    @Override
    protected void finishNewCalendarAdapter(){
    	showCalendar();
    }
    
    @Override
    protected void showCalendarSpinners(){
    	if(llCalendarSpinnersFrame != null){
    		llCalendarSpinnersFrame.setVisibility(View.VISIBLE);
    	}
    }
    
    
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		if(!hidden){
			getSherlockActivity().getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.sidebar_category_team_calendar)));
		}
	}
    
}
