/*
 * Shows a team's lineup on top of TeamInfoFragment. initOnCreate titles the action bar, sets
 * category 209 and builds lineup params tagged with the team id parsed from the arguments. The
 * team_info layout is inflated once and reused. First creation finds the progress, stub and list
 * views, shows an empty adapter, starts doGetLineup and binds the banner. When the lineup callback
 * fires the progress is hidden, and each lineup build starts with a new MergeAdapter and ends with
 * showLineup.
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
import ru.pelrorex.khl.R;

public class TeamLineupFragment extends TeamInfoFragment {

	@Override
	protected void initOnCreate(){
		// Установка заголовка в эту секцию
		getSherlockActivity().getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.sidebar_category_team_lineup)));
		
		mCategoryId = 209;
		setTagId();
		
		mTeamInfoParams = new TeamAndPlayerParams();
		mTeamInfoParams.setTag(mTagId);
	}
	
	@Override
	protected void setTagId(){
		// parseInt throws NumberFormatException when KEY_TEAM_TAG is absent or not an integer
		// string.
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
				// Every scroll event stores the list's top position via saveListTop.
				saveListTop();
			}
		});
    	lvContent.setAdapter(mEmptyAdapter);
        
		doGetLineup(onSetLineUpCallback);
		
		bindBanner();
    }
    
    @Override
    protected void onCallSetLineUpCallback(){
    	// The base callback runs first; the progress indicator is hidden only after it.
    	super.onCallSetLineUpCallback();
    	
    	rlProgress.setVisibility(View.GONE);
        
    }
    
    @Override
    protected void startNewLineupAdapter(){
    	mTeamLineupAdapter = new MergeAdapter();
    }
    
    @Override
    protected void finishNewLineupAdapter(){
    	showLineup();
    }
    
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	
    	// When the fragment is shown again, the action bar title is reset to this section.
    	if(!hidden){
    		getSherlockActivity().getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.sidebar_category_team_lineup)));
    	}	
    }
}
