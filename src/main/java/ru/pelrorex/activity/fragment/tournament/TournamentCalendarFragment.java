/*
 * Shows the calendar view of one fixed tournament inside the shared tournament_info layout.
 * initOnCreate sets the action bar title, fills the tag and category, and builds the base and
 * calendar request params with the same tag. The layout is inflated once and reused. Its first
 * creation wires the list's scroll listener and requests the tournament seasons. When the seasons
 * have loaded, the progress views are hidden and the calendar header is set up. Scrolling saves
 * the list position and keeps the calendar spinners aligned with the list.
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

public class TournamentCalendarFragment extends TournamentInfoFragment {
	@Override
	protected void extractBasicInfo() {
		// The tag is parsed from a fixed numeric string. initOnCreate calls this method before it
		// builds the params, so both params get this tag.
		mTournamentTag = Integer.parseInt("4084863");
		mCategoryId = 209;
	}

	@Override
	protected void initOnCreate() {
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.sidebar_category_tournament_calendar));
		extractBasicInfo();
		mBaseTournamentParams = new BaseTournamentParams();
		mBaseTournamentParams.setTag(mTournamentTag);
		mCalendarParams = new TournamentParams();
		mCalendarParams.setTag(mTournamentTag);
	}

	@Override
	protected void initOnResume() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getSherlockActivity().getSupportActionBar().setTitle(
					getString(R.string.sidebar_category_tournament_calendar));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in vLayout across calls. On later calls it is first detached
		// from its old parent, because Android throws IllegalStateException when a view that
		// already has a parent is added to another.
		if (vLayout == null) {
			vLayout = inflater.inflate(R.layout.tournament_info, null);
			performInitialCreation(inflater);
		} else {
			((ViewGroup) vLayout.getParent()).removeView(vLayout);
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
		// Hides the progress layout directly as well as through hideProgressBar, before the header
		// is built.
		rlProgress.setVisibility(View.GONE);

		setUpCalendarHeader();
	}

	@Override
	protected void onContentListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs on every scroll callback: it records the list position first, then lines the
		// spinners up with it.
		saveListTop();

		syncCalendarSpinnersPosition();
	}

	@Override
	protected void startNewCalendarAdapter() {
		mCalendarAdapter = new MergeAdapter();
	}

	@Override
	protected void finishNewCalendarAdapter() {
		showCalendar();
	}

	@Override
	protected void continueSetUpCalendar() {
		// Passes index 0 to the season selection listener, so the first season is picked without
		// user input.
		mOnCalendarSeasonSelectedListener.onSelect(0);
	}

	@Override
	protected void showCalendarSpinners() {
		// Does nothing while the spinner frame is still null.
		if (llCalendarSpinnersFrame != null) {
			llCalendarSpinnersFrame.setVisibility(View.VISIBLE);
		}

	}
}
