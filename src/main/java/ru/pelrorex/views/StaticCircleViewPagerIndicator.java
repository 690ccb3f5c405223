/*
 * Adds a way to mark a page as current directly to the circle page indicator, and mirrors its
 * three constructors.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

public class StaticCircleViewPagerIndicator extends CirclePageIndicator {

	public StaticCircleViewPagerIndicator(Context context) {
		super(context);
	}

	public StaticCircleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticCircleViewPagerIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Calls the indicator's own page-selected callback, so a circle can be highlighted without a
	 * pager reporting the change.
	 */
	public void setCurrentStaticItem(int item) {
		onPageSelected(item);
	}

}
