/*
 * Shows the statistics view of one fixed tournament inside the shared tournament_info layout.
 * initOnCreate sets the action bar title, fills the tag and category, and builds base and
 * statistics params with the same tag. The layout is inflated once and reused. On the first
 * creation the list's scroll listener is wired and the seasons are requested. On later creations
 * the statistics loading runs again if data is already present. When the seasons have loaded, the
 * progress views are hidden and the statistics header is set up. Scrolling keeps the statistics
 * spinners aligned with the list.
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

import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.khl.R;

public class TournamentStatisticsFragment extends TournamentInfoFragment {
	@Override
	protected void extractBasicInfo() {
		// Parses the tag from a fixed numeric string. initOnCreate runs this before the params are
		// built, so both params get this tag.
		mTournamentTag = Integer.parseInt("4084863");
		mCategoryId = 209;
	}

	@Override
	protected void initOnCreate() {
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.sidebar_category_tournament_statistics));
		extractBasicInfo();
		mBaseTournamentParams = new BaseTournamentParams();
		mBaseTournamentParams.setTag(mTournamentTag);
		mStatisticsParams = new TournamentParams();
		mStatisticsParams.setTag(mTournamentTag);
	}

	@Override
	protected void initOnResume() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getSherlockActivity().getSupportActionBar().setTitle(
					getString(R.string.sidebar_category_tournament_statistics));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first call inflates and initialises the view. Later calls detach it from its old
		// parent, because Android refuses to add a view that still has a parent.
		if (vLayout == null) {
			vLayout = inflater.inflate(R.layout.tournament_info, null);
			performInitialCreation(inflater);
		} else {
			((ViewGroup) vLayout.getParent()).removeView(vLayout);
			// The statistics loading logic runs again on the reused view only when statistics data
			// is already present.
			if (mStatisticsData != null) {
				manageLoadingLogicStatistics();
			}
		}
		return vLayout;
	}

	@Override
	protected void performInitialCreation(LayoutInflater inflater) {
		rlProgress = (RelativeLayout) vLayout.findViewById(R.id.llProgress);
		tvNoContentStub = (TextView) vLayout.findViewById(R.id.no_content_stub);

		lvContent = (ListView) vLayout.findViewById(R.id.tournament_content_list);
		lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				onContentListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		doGetTournamentSeasons(onSetTournamentSeasonsCallback);
		bindBanner();
	}

	@Override
	protected void performSetUpAfterTournamentSeasonsLoad() {
		hideProgressBar();
		// Hides the progress layout itself too, in addition to hideProgressBar, before the
		// statistics header is built.
		rlProgress.setVisibility(View.GONE);

		setUpStatisticsHeader();
	}

	@Override
	protected void onContentListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		saveListTop();

		syncStatisticsSpinnersPosition();
	}

	@Override
	protected void startNewStatisticsAdapter() {
		// Each rebuild starts a fresh MergeAdapter, and finishNewStatisticsAdapter then shows it.
		mStatisticsAdapter = new MergeAdapter();
	}

	@Override
	protected void finishNewStatisticsAdapter() {
		showStatistics();
	}

	@Override
	protected void continueSetUpStatistics() {
		// Selects the season at index 0 through the season listener, without user input.
		mOnStatisticsSeasonSelectedListener.onSelect(0);
	}

	@Override
	protected void showStatisticsSpinners() {
		// Skipped while the spinner frame is still null.
		if (llStatisticsSpinnersFrame != null) {
			llStatisticsSpinnersFrame.setVisibility(View.VISIBLE);
		}
	}
}
