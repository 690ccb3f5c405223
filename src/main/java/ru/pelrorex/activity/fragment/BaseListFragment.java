/*
 * Ties a section's ListView to its loading hooks. setListView adds headers and routes clicks and
 * scrolls, setMoreLL makes the footer load the next page, and setPullToRefreshListView makes a
 * pull down reset the request and reload. Both lists are found in mLayout, so subclasses inflate
 * it before calling these setters. Positions passed to onListScroll leave out header and footer
 * rows, while click positions keep them, and a saved first row and offset let a reload return the
 * user to the same place.
 */
package ru.pelrorex.activity.fragment;

import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.khl.R;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Base for section lists in mLayout: item clicks go to showDetails, scrolling to onListScroll, a
 * click on the "more" footer to doMore, and a pull down (of the PullToRefreshListView, or of a
 * PullToRefreshLayout set up with onPullToRefreshListener) to setParamsOnPullDownRefreshListener
 * and a doContent(false) that keeps the rows shown until the new page arrives.
 */
public abstract class BaseListFragment extends BaseTabFragment {

	protected View mLayout;
	protected ListView mListView;
	protected PullToRefreshListView pullToRefreshListView;
	/**
	 * The first visible row saved by saveListViewPosition; mListTop is its offset from the top.
	 */
	protected int mCurCheckPosition;
	private int mListTop;
	private LinearLayout mMoreLL;
	protected boolean mShouldHideComments;

	/**
	 * Both pull-to-refresh widgets use this handler. The request is reset before loading, so
	 * doContent starts again from the first page.
	 */
	protected final OnRefreshListener onPullToRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefreshStarted(View view) {
			setParamsOnPullDownRefreshListener();
			doContent(false);
		}
	};

	/**
	 * Positions are reported without the list's header and footer rows, so they index the adapter.
	 */
	private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// For example, with one header, one footer and 12 rows in total, a scroll at
			// firstVisibleItem 0 reports 0 rather than -1 as the first row and 10 as the total.
			int headers = mListView.getHeaderViewsCount();
			onListScroll(view, Math.max(firstVisibleItem - headers, 0), visibleItemCount,
					totalItemCount - headers - mListView.getFooterViewsCount());
		}
	};

	/**
	 * @param needProgress true for a fresh load that empties the list under a progress bar, false
	 *                     for a next page or a pull-down refresh
	 */
	protected abstract void doContent(boolean needProgress);

	/**
	 * Loads the page after the shown ones.
	 */
	protected abstract void doMore();

	/**
	 * Adds the "more" footer, handing it to setMoreLL.
	 */
	protected abstract void initFooterListView(LayoutInflater inflater, ListView listView);

	/**
	 * Sets the request back to its first page before a pull-down reload.
	 */
	protected abstract void setParamsOnPullDownRefreshListener();

	protected abstract void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

	/**
	 * @param position the clicked row of the list, header rows included
	 */
	protected abstract void showDetails(int position);

	/**
	 * Runs from setListView, before any adapter is set: list headers go in here.
	 */
	protected void initHeaderListView(LayoutInflater inflater, ListView listView) {
	}

	/**
	 * A hook for sections that reload when the data they show was changed elsewhere; nothing in
	 * this build calls it.
	 */
	public void onFragmentChanged() {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// With one header row, a tap on the first data row arrives here as position 1.
		showDetails(position);
	}

	protected void setListView(ListView listView) {
		mListView = listView;
		// Headers are added before any adapter is set, which older ListView versions require for
		// addHeaderView.
		initHeaderListView(LayoutInflater.from(getActivity()), listView);
		listView.setOnItemClickListener(this);
		// mListView is assigned before the listener is installed because the listener reads its
		// header and footer counts on every scroll.
		listView.setOnScrollListener(mOnScrollListener);
	}

	protected ListView getListView() {
		return mListView;
	}

	/**
	 * Finds the list by getPullToRefreshListViewId in mLayout and reloads it on a pull down.
	 */
	protected void setPullToRefreshListView() {
		// mLayout must already be inflated, and the cast fails if the view with this id is not a
		// PullToRefreshListView.
		pullToRefreshListView = (PullToRefreshListView) mLayout.findViewById(getPullToRefreshListViewId());
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Forwards to the handler that the PullToRefreshLayout path uses, so both paths
				// reset and reload the same way.
				onPullToRefreshListener.onRefreshStarted(refreshView);
			}
		});
	}

	protected PullToRefreshListView getPullToRefreshListView() {
		return pullToRefreshListView;
	}

	protected int getPullToRefreshListViewId() {
		return R.id.lv_news;
	}

	protected void disablePTR() {
		// Throws NullPointerException unless setPullToRefreshListView has run first.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	protected LinearLayout getMoreLL() {
		return mMoreLL;
	}

	/**
	 * A click on the footer loads the next page.
	 */
	protected void setMoreLL(LinearLayout moreLL) {
		mMoreLL = moreLL;
		moreLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMore();
			}
		});
	}

	protected void saveListViewPosition() {
		View first = mListView.getChildAt(0);
		// getChildAt(0) is the view of the first visible row, so its top, which is zero or
		// negative when the row is partly scrolled off, is the offset that setSelectionFromTop
		// restores. For a row scrolled 40 px off the top, mListTop is -40.
		mCurCheckPosition = mListView.getFirstVisiblePosition();
		// An empty list has no child, so the offset falls back to 0.
		mListTop = first == null ? 0 : first.getTop();
	}

	protected void restoreListViewPosition() {
		// The position counts header rows, as getFirstVisiblePosition does, so the same row comes
		// back.
		mListView.setSelectionFromTop(mCurCheckPosition, mListTop);
	}

	/**
	 * Forgets the saved position, so the next restore shows the top of the list.
	 */
	protected void resetCount() {
		mCurCheckPosition = 0;
		mListTop = 0;
	}

	/**
	 * Forgets the saved position and shows the top of the list now.
	 */
	protected void resetListPosition() {
		resetCount();
		restoreListViewPosition();
	}

	protected void hideArticleHeaderView() {
		// mLayout must contain a view with the id header_container.
		mLayout.findViewById(R.id.header_container).setVisibility(View.GONE);
	}

	public void setShouldHideComments(boolean shouldHideComments) {
		mShouldHideComments = shouldHideComments;
	}

	/**
	 * Null once the fragment is detached.
	 */
	protected SportsApplication getApplication() {
		return getActivity() == null ? null : (SportsApplication) getActivity().getApplication();
	}

	public ActionBarActivity getSherlockActivity() {
		// The cast assumes the hosting activity is an ActionBarActivity.
		return (ActionBarActivity) getActivity();
	}
}
