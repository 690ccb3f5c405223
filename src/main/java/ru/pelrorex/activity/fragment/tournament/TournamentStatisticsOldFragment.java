/*
 * Shows tournament statistics in a fragment with fixed tournament and category ids, following the
 * same flow as the calendar fragment but using the statistics members. On create it tags new base
 * and statistics params with the tournament id. The first view creation inflates the layout, wires
 * scrolling and calls doGetTournamentSeasons. A later creation reuses the cached view and calls
 * manageLoadingLogicStatistics again when statistics data is already loaded. Setup selects season
 * 0, builds the results in a new MergeAdapter and shows them, and scrolling keeps the statistics
 * spinners in sync.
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

import com.commonsware.cwac.merge.MergeAdapter;

import ru.pelrorex.R;
import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.api.tournament.params.TournamentParams;

public class TournamentStatisticsOldFragment extends TournamentInfoOldFragment {

	/**
	 * The title resource id is the only argument stored in the bundle; the tournament ids come
	 * from extractBasicInfo.
	 */
	public static TournamentStatisticsOldFragment newInstance(int titleResId) {
		TournamentStatisticsOldFragment fragment = new TournamentStatisticsOldFragment();
		Bundle args = new Bundle();
		args.putInt("arg_title_res_id", titleResId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected void extractBasicInfo() {
		// The ids are constant, so every instance shows the same tournament.
		mTournamentId = Integer.parseInt("4084863");
		mCategoryId = 209;
	}
	
	/**
	 * иницилизируем данные, костыли вешаем
	 */
	@Override
	protected void initOnCreate() {
		super.initOnCreate();

		// This must come before the setTag calls, which read mTournamentId.
		extractBasicInfo();
		
		mBaseTournamentParams = new BaseTournamentParams();
		mBaseTournamentParams.setTag(mTournamentId);
		
		mStatisticsParams = new TournamentParams();
		mStatisticsParams.setTag(mTournamentId);
	}
	
	protected void initOnResume() {
	}
	
	@Override
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		
		// The view is inflated once and then cached in vLayout. On reuse it is detached from its
		// previous parent so the new container can add it.
		if (vLayout==null){
			vLayout = inflater.inflate(R.layout.tournament_info, container, false);
			performInitialCreation(inflater);
		} else {
			((ViewGroup)vLayout.getParent()).removeView(vLayout);
			if (mStatisticsData!=null){
				// When mStatisticsData is already loaded, the reused view is refreshed from it
				// here, because performInitialCreation does not run on reuse.
				manageLoadingLogicStatistics();  
			}
		}
		
		return vLayout;
	}
	
	protected void performInitialCreation(LayoutInflater inflater){

		// Unlike the calendar fragment, this does not call initHeader() before it looks up the
		// views.
		rlProgress = (RelativeLayout) vLayout.findViewById(R.id.llProgress);
		tvNoContentStub=(TextView)vLayout.findViewById(R.id.no_content_stub);		

		lvContent = (ListView) vLayout.findViewById(R.id.tournament_content_list);
		lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
		
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) { 
				TournamentStatisticsOldFragment.this.onContentListScroll(firstVisibleItem, visibleItemCount,
						totalItemCount);
				
			}
		});
		
		doGetTournamentSeasons(onSetTournamentSeasonsCallback);
	
	}
	
	protected void performSetUpAfterTournamentSeasonsLoad(){
		
		hideProgressBar();
		// rlProgress is assigned in performInitialCreation, so that method must have run first.
		rlProgress.setVisibility(View.GONE);
		
		setUpStatisticsHeader();
		
	}
	
	protected void onContentListScroll(int firstVisibleItem, int visibleItemCount,
			int totalItemCount){
		
		// This runs on each scroll callback; the position values are not used.
		saveListTop();
		syncStatisticsSpinnersPosition();
	}
	
	/**
	 * подгтовка и загрузка статистики, костыли вешаем
	 */
	
	//**************************************************
	//**************STATISTICS METHODS BEGIN**************
	//**************************************************
	
	@Override
	protected void startNewStatisticsAdapter() {
		// Each statistics build starts from an empty MergeAdapter that replaces the previous one.
		mStatisticsAdapter=new MergeAdapter();
	}
	
	@Override
	protected void finishNewStatisticsAdapter() {
		showStatistics();
	}
	
	@Override
	protected void continueSetUpStatistics(){
		// Setup always starts with the first season, index 0.
		mOnStatisticsSeasonSelectedListener.onSelect(0);
	}
	
	@Override
	protected void showStatisticsSpinners(){
		// The statistics spinners are shown only when the frame exists; when it is null the call
		// does nothing.
		if (llStatisticsSpinnersFrame!=null){
			llStatisticsSpinnersFrame.setVisibility(View.VISIBLE);
		}
	}
	
	//**************************************************
	//****************STATISTICS METHODS END**************
	//**************************************************
		
}
