/*
 * Draws a list's scroll thumb as one rectangle across the view's width. setScroll stores the
 * counts a list reports and asks for a redraw, and onDraw turns them into the thumb's place.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.pelrorex.khl.R;

/**
 * A scroll bar drawn apart from a list, for lists whose own bar would run under views laid over
 * them. The thumb's length and place follow the rows shown out of all rows; it is hidden while all
 * rows fit.
 */
public class ScrollBarView extends View {

	private final Paint mThumbPaint = new Paint();
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;

	public ScrollBarView(Context context) {
		super(context);
		init();
	}

	public ScrollBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mThumbPaint.setColor(getResources().getColor(R.color.scroll_bar_thumb));
	}

	/**
	 * Takes a list's scroll state, as passed to AbsListView.OnScrollListener.onScroll.
	 */
	public void setScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		mTotalItemCount = totalItemCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This also covers an empty list, where both counts are 0, so the divisions below never
		// divide by zero.
		if (mVisibleItemCount >= mTotalItemCount) {
			return;
		}
		// Both values scale the view's height by a share of all rows: height 600, first row 10 and
		// 5 rows shown of 50 give top 120 and length 60.
		float top = getHeight() * mFirstVisibleItem / (float) mTotalItemCount;
		float length = getHeight() * mVisibleItemCount / (float) mTotalItemCount;
		canvas.drawRect(0, top, getWidth(), top + length, mThumbPaint);
	}
}
