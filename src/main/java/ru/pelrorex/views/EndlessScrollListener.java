/*
 * A scroll listener that starts paging near the list's end and sends at most one request per row
 * count.
 */
package ru.pelrorex.views;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to within 5 rows of its end, the first time with
 * the list still empty. After asking, it waits until the row count changes before asking again, so
 * a page that fails or comes back empty stops the paging until the list changes, as on a reload.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		/**
		 * @param totalItemCount the list's row count, headers and footers included
		 */
		void loadMore(int totalItemCount);
	}

	private static final int VISIBLE_THRESHOLD = 5;

	private final OnLoadMoreListener mListener;
	private int mPreviousTotal = 0;
	/**
	 * Set when loadMore is called and cleared when the row count changes.
	 */
	private boolean isLoading = false;

	public EndlessScrollListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount != mPreviousTotal) {
			// After a count change, the check below may ask again in this same call if the list is
			// still near its end.
			isLoading = false;
			mPreviousTotal = totalItemCount;
		}
		// With 20 rows, first visible 10 and 6 shown, 10 + 6 + 5 = 21 reaches 20, so it asks.
		// First visible 0 with 8 shown gives 13, so it waits.
		if (!isLoading && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
			isLoading = true;
			mListener.loadMore(totalItemCount);
		}
	}
}
