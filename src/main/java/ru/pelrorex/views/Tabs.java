/*
 * Builds one tab per page of a ViewPager and keeps the tab selection, and a line under the
 * selected tab, in step with the pager. setUp must run after the pager has its adapter. It takes
 * over the pager's single page change listener and forwards every event to the optional additional
 * listener. Tab taps go to the pager, and the pager's onPageSelected moves the selection, so both
 * paths meet in setSelectedTab.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.khl.R;

/**
 * A strip of equal tabs, one per pager page titled with the page title, with a line under the
 * selected one. A tap selects the page; paging selects the tab.
 */
public class Tabs extends LinearLayout {

	private final Paint mIndicatorPaint = new Paint();
	private int mIndicatorHeight;
	private ViewPager mPager;
	private int mSelectedPosition;
	private ViewPager.OnPageChangeListener mAdditionalListener;

	public Tabs(Context context) {
		super(context);
		init();
	}

	public Tabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		mIndicatorPaint.setColor(getResources().getColor(R.color.tabs_indicator));
		mIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.tabs_indicator_height);
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be set, and takes the pager's page
	 * change listener.
	 */
	public void setUp(ViewPager pager) {
		mPager = pager;
		// Clears the tabs from an earlier setUp, so calling it again does not double them.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = (TextView) inflate(getContext(), R.layout.tabs_item, null);
			tab.setText(adapter.getPageTitle(i));
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Zero width with equal weight gives every tab the same share of the strip.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// This replaces any listener already on the pager, which is why other code must use
		// setAdditionalOnPageChangeListener.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mAdditionalListener != null) {
					mAdditionalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				setSelectedTab(position);
				if (mAdditionalListener != null) {
					mAdditionalListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mAdditionalListener != null) {
					mAdditionalListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Matches the tabs to the page already shown, since no page change fires for it.
		setSelectedTab(pager.getCurrentItem());
	}

	/**
	 * Shows the page without scrolling to it.
	 */
	public void selectTab(int position) {
		mPager.setCurrentItem(position, false);
		// Sets the selection directly too, so the tabs do not rely on a page change callback.
		setSelectedTab(position);
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	/**
	 * Gets the pager's page changes after the tabs have followed them.
	 */
	public void setAdditionalOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mAdditionalListener = listener;
	}

	private void setSelectedTab(int position) {
		mSelectedPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The indicator is drawn after the children so it lies over them. With no tab at
		// mSelectedPosition, as before setUp, no line is drawn.
		View selected = getChildAt(mSelectedPosition);
		if (selected != null) {
			canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(), getHeight(), mIndicatorPaint);
		}
	}
}
