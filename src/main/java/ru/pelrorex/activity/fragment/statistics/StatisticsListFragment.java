/*
 * Shows the popular tournaments of the selected sport category in a list that has a section
 * header, pull-to-refresh and tap-through to a tournament screen. doContent starts a background
 * thread that builds a PopularTournamentsProvider for the category held in mParams and stores its
 * list in mPopularTournaments. It then posts mDoContentCallback to the update handler, so
 * setUpTournaments rebuilds the list adapter on the UI thread. Pull-to-refresh and category picks
 * in the action bar both reload through doContent. The inflated layout is kept in a field and
 * reused when the view is created again.
 */
package ru.pelrorex.activity.fragment.statistics;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseSportSectionFragment;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldActivity;
import ru.pelrorex.adapter.StatisticsTournamentsAdapter;
import ru.pelrorex.api.CountryFlags;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.api.tournament.params.CenterTournamentsParams;
import ru.pelrorex.common.AdManager;
import ru.pelrorex.common.cache.PopularTournamentsProvider;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class StatisticsListFragment extends BaseSportSectionFragment {

	public static final String ANALYTICS_PAGE_NAME = "Statistics Screen";

	private static final String PREF_CATEGORY = "StatisticsListFragment:PREF_CATEGORY";

	/**
	 * Holds the category id that the loader reads; setCurrentCategory writes it, and the loader
	 * parses it with Integer.parseInt, so it must hold a numeric value.
	 */
	private final CenterTournamentsParams mParams = new CenterTournamentsParams();

	private PullToRefreshLayout mPtrLayout;
	private TextView tvEmptyData;
	private RelativeLayout mLayout;

	// lists and adapters
	private List<TournamentShortData> mPopularTournaments;
	private StatisticsTournamentsAdapter mPopularTournamentsAdapter;

	/**
	 * Logs the pull as an analytics click and reloads; the refresh indicator is cleared later by
	 * mDoContentCallback once loading ends.
	 */
	private final OnRefreshListener OnPullToRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefreshStarted(View view) {
			getAnalytics().trackEvent("Clicks",
					"Pull to refresh", getPageName(), 0L);
			doContent();
		}
	};
	private ListView lvContent;
	private MergeAdapter mAdapter;
	private AlertDialog mTournamentsDialog;
	private ProgressDialog mLoadingDialog;
	private AlertDialog mTournamentTypesDialog;

	public StatisticsListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a reused view no reload is started, so the list keeps the adapter it already had and
		// only the progress view is hidden.
		if (mLayout != null) {
			// This is needed because otherwise you have java.lang.IllegalStateException: The specified child already has a parent.
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
			mProgress.setVisibility(View.GONE);
			noNeedToCallListener++;
			return mLayout;
		}
		// Runs only on first creation, with attachToRoot false so the container adds the view
		// itself.
		mLayout = (RelativeLayout) inflater.inflate(R.layout.statistics_list_fragment_layout, container, false);
		mProgress = (RelativeLayout) mLayout.findViewById(R.id.llProgress);
		tvEmptyData = ((TextView) mLayout.findViewById(R.id.tvEmptyData));
		mPtrLayout = (PullToRefreshLayout) mLayout.findViewById(R.id.ptr_layout);
		lvContent = (ListView) mLayout.findViewById(R.id.lv_tournaments);
		lvContent.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onContentListItemClick(parent, view, position, id);
			}
		});
		// The first load starts only here; later loads come from pull-to-refresh or a category
		// pick.
		doContent();
		return mLayout;
	}


	/**
	 * Initialize pull to refresh
	 */
	private void initPTR() {
		// Runs on each onResume, so the pull-to-refresh setup is redone every time the fragment
		// comes back.
		ActionBarPullToRefresh.from(getActivity()).theseChildrenArePullable(
				new View[]{lvContent}).listener(
				OnPullToRefreshListener).setup(mPtrLayout);
	}

	/**
	 * Used as onItemClick listener by content list
	 */
	private void onContentListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// obtaining selected tournament data by id
		TournamentShortData tournament = findTournamentById((int) id);
		// The list item id is treated as a tournament id; if no loaded tournament matches,
		// findTournamentById returns null and goToTournament does nothing.
		goToTournament(tournament);
	}

	private TournamentShortData findTournamentById(int id) {
		return findTournamentInListById(mPopularTournaments, id);
	}

	/**
	 * Linear search that returns the first match by id; a null list or no match gives null.
	 */
	private TournamentShortData findTournamentInListById(List<TournamentShortData> list, int id) {
		if (list != null) {
			for (TournamentShortData data : list) {
				if (data.getId() == id) {
					return data;
				}
			}
		}
		return null;
	}

	private void goToTournament(TournamentShortData tournament) {
		if (tournament != null) {
			// The extras pass the tournament id, the name as title, and the current category,
			// which setCurrentCategory keeps in mCurrentCategory.
			Intent intent = new Intent(getActivity(), TournamentInfoOldActivity.class);
			intent.putExtra("TournamentDetailFragment:KEY_CONTENT_ID", tournament.getId());
			intent.putExtra("TournamentDetailFragment:KEY_CONTENT_TITLE", tournament.getName());
			intent.putExtra("TournamentDetailFragment:KEY_CATEGORY_ID", mCurrentCategory);
			getActivity().startActivity(intent);
		}
	}

	@Override
	protected void doContent() {
		doContent(mDoContentCallback);
	}

	/**
	 * Loads popular tournaments in background and posts the callback to the update handler
	 */
	private void doContent(final Runnable callback) {
		// The progress bar stays up until the posted callback hides it.
		showProgressBar();
		// getting the data
		Thread loadingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread: getActivity() is read here, and mPopularTournaments is
				// written here and read on the UI thread only after the post below.
				PopularTournamentsProvider ptp = new PopularTournamentsProvider(getActivity(), Integer.parseInt(mParams
						.getCategoryId()));

				// tournaments list
				mPopularTournaments = ptp.getListItem();
				// running
				getUpdateHandler().post(callback);
			}
		});
		loadingThread.start();
	}

	/**
	 * This runnable is called through the update handler after the content is loaded
	 */
	private final Runnable mDoContentCallback = new Runnable() {

		@Override
		public void run() {
			// The fragment may have been detached while the thread was loading; without this check
			// the view work below would run with no activity.
			if (StatisticsListFragment.this.getActivity() == null) {
				return;
			}
			hideProgressBar();
			setUpTournaments();
			// Called after every load, including loads that were not started by a pull.
			mPtrLayout.setRefreshComplete();
		}
	};

	/**
	 * Sets up the layout content
	 */
	private void setUpTournaments() {
		// With no data the empty stub is shown and the method returns early, so the list keeps
		// whatever adapter it last had.
		if (mPopularTournaments == null || mPopularTournaments.size() == 0) {
			tvEmptyData.setVisibility(View.VISIBLE);
			return;
		} else {
			tvEmptyData.setVisibility(View.GONE);
		}
		// A new adapter is built on each call, with the header view first and the tournaments
		// after it. Clicks look tournaments up by item id, not by position, so the header offset
		// does not matter.
		mAdapter = new MergeAdapter();

		if (mPopularTournaments != null && mPopularTournaments.size() > 0) {
			addSectionHeader(mAdapter, R.string.statistics_tournaments_popular_section_title);
			mPopularTournamentsAdapter = new StatisticsTournamentsAdapter(getActivity(), mPopularTournaments);
			mAdapter.addAdapter(mPopularTournamentsAdapter);
		}


		lvContent.setAdapter(mAdapter);
	}

	private void addSectionHeader(MergeAdapter adapter, int textResId) {
		// Inflated with no parent because MergeAdapter hosts the header as a plain view.
		View vSectionHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_list_section, null);
		TextView tvTitle = (TextView) vSectionHeader
				.findViewById(R.id.section_title);
		tvTitle.setText(getString(textResId));
		adapter.addView(vSectionHeader);
	}

	@Override
	public void onResume() {
		super.onResume();
		getAnalytics().trackPageView(ANALYTICS_PAGE_NAME);
		// Paired with eraseReferences in onStop, so the flag references are held only while the
		// fragment is started.
		CountryFlags.initReferences();
		// mAdapter is non-null only after a load produced data, so the list is rebuilt only when
		// there is something to show.
		if (mAdapter != null) {
			setUpTournaments();
		}
		initPTR();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (mTournamentTypesDialog != null) {
			mTournamentTypesDialog.dismiss();
		}
		if (mTournamentsDialog != null) {

			mTournamentsDialog.dismiss();
		}
	}

	@Override
	public void setCurrentCategory(int category) {
		// Both values must change together: mCurrentCategory goes into the tournament intent, and
		// mParams drives the loader.
		mCurrentCategory = category;
		mParams.setCategoryId(category);
	}

	/**
	 * A category picked in the action bar's list, whose item ids are category ids, is loaded.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The item id of the navigation list is taken as the category id and narrowed to int.
		setCurrentCategory((int) itemId);
		doContent();
		return true;
	}

	@Override
	public void adShowingUpdate() {
		// Binds the ad banner into the root layout kept in mLayout.
		AdManager.bindBanner(mLayout);
	}

	@Override
	public void onStop() {
		super.onStop();
		CountryFlags.eraseReferences();
	}
}
