/*
 * Adds no behavior of its own; the three constructors pass through, so the list can be built in
 * code or from layout XML, with or without a default style.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.util.AttributeSet;

import ru.dornevia.nice.view.ListViewWithRemovableViews;

/**
 * The app's name for {@link ListViewWithRemovableViews}: a list whose headers can all be removed
 * with clearHeaders.
 */
public class ListViewWithRemovableHeaders extends ListViewWithRemovableViews {

	public ListViewWithRemovableHeaders(Context context) {
		super(context);
	}

	public ListViewWithRemovableHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewWithRemovableHeaders(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
