/*
 * Keeps a header and a sticky view in step with whichever list was last passed to start. Each
 * started list gets a scroll listener that translates both views up by the list's scroll, capped
 * at the header height, and feeds an optional scroll bar. Lists started earlier keep their
 * listener but stop moving the views. setHeaderHeight must come first, or the cap is 0 and the
 * views never move.
 */
package ru.pelrorex.views.assist;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import ru.pelrorex.views.ScrollBarView;

/**
 * Moves a header, and a sticky view laid out right under it, up with a list scrolled under them,
 * until the header is out of sight; the sticky view then stays at the top. The list must begin with
 * a spacer as tall as both, so its first rows start below them.
 */
public class ListViewStickyHelper {

	/**
	 * The views that follow one list.
	 */
	public static class Stickies {
		private final ListView listView;
		private View stickyView;
		private View headerView;
		private ScrollBarView scrollBarView;
		private AbsListView.OnScrollListener additionalOnScrollListener;

		public Stickies(ListView listView) {
			this.listView = listView;
		}

		public Stickies setStickyView(View stickyView) {
			this.stickyView = stickyView;
			return this;
		}

		/**
		 * May be null for a screen without a header.
		 */
		public Stickies setHeaderView(View headerView) {
			this.headerView = headerView;
			return this;
		}

		/**
		 * Optional; it then shows the list's scroll.
		 */
		public Stickies setScrollBarView(ScrollBarView scrollBarView) {
			this.scrollBarView = scrollBarView;
			return this;
		}

		/**
		 * Gets the list's scroll events too, since the helper takes the list's scroll listener.
		 */
		public Stickies setAdditionalOnScrollListener(AbsListView.OnScrollListener listener) {
			additionalOnScrollListener = listener;
			return this;
		}
	}

	private int mHeaderHeight;
	private Stickies mStickies;

	public void setHeaderHeight(int headerHeight) {
		mHeaderHeight = headerHeight;
	}

	/**
	 * From now on the views follow this list only, as when its tab is selected. The list is first
	 * scrolled to where the views stand, unless both the views and the list are past the header.
	 */
	public void start(final Stickies stickies) {
		mStickies = stickies;
		// This is how far the views are pushed up now, from 0 up to the header height; stickyView
		// must be set.
		int offset = (int) -stickies.stickyView.getTranslationY();
		if (offset < mHeaderHeight || getScrollY(stickies.listView) < mHeaderHeight) {
			// Puts the spacer's top at -offset, so the list's scroll equals the views' offset:
			// with a 200 px header and the views raised 80 px, the list ends up scrolled 80 px.
			stickies.listView.setSelectionFromTop(0, -offset);
		}
		stickies.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (stickies.additionalOnScrollListener != null) {
					stickies.additionalOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only the list last started moves the views, but every list still passes its
				// events on.
				if (mStickies == stickies) {
					// A scroll of 50 with a 200 px header gives -50; any scroll past the first row
					// gives -200.
					float translation = -Math.min(getScrollY(stickies.listView), mHeaderHeight);
					stickies.stickyView.setTranslationY(translation);
					if (stickies.headerView != null) {
						stickies.headerView.setTranslationY(translation);
					}
					if (stickies.scrollBarView != null) {
						stickies.scrollBarView.setScroll(firstVisibleItem, visibleItemCount, totalItemCount);
					}
				}
				if (stickies.additionalOnScrollListener != null) {
					stickies.additionalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * How far the list is scrolled, in pixels; past the first row it counts as scrolled all the
	 * way.
	 */
	private static int getScrollY(ListView listView) {
		View first = listView.getChildAt(0);
		if (first == null) {
			return 0;
		}
		// Row 0 is the spacer, so its hidden top part is the scroll. A missing child counts as no
		// scroll, and Integer.MAX_VALUE is clamped by the caller's min.
		return listView.getFirstVisiblePosition() == 0 ? -first.getTop() : Integer.MAX_VALUE;
	}
}
