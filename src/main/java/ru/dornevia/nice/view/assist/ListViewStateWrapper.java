/*
 * Saves a ListView's scroll place into a Bundle and restores it later. onSaveInstanceState writes
 * the optional saved state, the first visible position and the first child's top offset.
 * newInstance(Bundle) reads those keys back into an immutable wrapper, and restore applies them to
 * a list view.
 */
package ru.dornevia.nice.view.assist;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

public class ListViewStateWrapper {

    private static final String ARG_STATE = "ru.dornevia.nice.arg_lv_state";
	private static final String ARG_FIRST_VISIBLE_POSITION = "ru.dornevia.nice.arg_lv_first_visible_position";
	private static final String ARG_TOP = "ru.dornevia.nice.arg_lv_top";
	
	private final Parcelable state;
	private final int firstVisiblePosition;
	private final int top;
	
	public static ListViewStateWrapper newInstance(Parcelable state, int firstVisiblePosition, int top) {
		return new ListViewStateWrapper(state, firstVisiblePosition, top);
	}
	
	/**
	 * Returns null for a null bundle. Missing int keys read as 0, and a missing state reads as
	 * null.
	 */
	public static ListViewStateWrapper newInstance(Bundle savedInstanceState) {
		ListViewStateWrapper wrapper = null;
		if (savedInstanceState != null) {
			Parcelable state = savedInstanceState.getParcelable(ARG_STATE);
			int firstVisiblePosition = savedInstanceState.getInt(ARG_FIRST_VISIBLE_POSITION);
			int top = savedInstanceState.getInt(ARG_TOP);
			wrapper = new ListViewStateWrapper(state, firstVisiblePosition, top);
		}
		return wrapper;
	}

	public static void onSaveInstanceState(Bundle outState, ListView listView, boolean saveState) {
		if (listView != null && outState != null) {
			if (saveState) {
				outState.putParcelable(ARG_STATE, listView.onSaveInstanceState());
			}
			outState.putInt(ARG_FIRST_VISIBLE_POSITION, listView.getFirstVisiblePosition());
			View v = listView.getChildAt(0);
			// Stores the first child's top relative to the list, or 0 when the list has no
			// children.
			outState.putInt(ARG_TOP, (v == null) ? 0 : v.getTop());
		}
	}
	
	private ListViewStateWrapper(Parcelable state, int firstVisiblePosition, int top) {
		this.state = state;
		this.firstVisiblePosition = firstVisiblePosition;
		this.top = top;
	}
	
	public Parcelable getState() {
		return state;
	}

	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}

	public int getTop() {
		return top;
	}
	
	public void restore(ListView listView) {
		if (listView != null) {
			if (state != null) {
				listView.onRestoreInstanceState(state);
			}
			// Runs after any saved state is restored, so the stored position and offset decide the
			// final scroll place.
			listView.setSelectionFromTop(firstVisiblePosition, top);
		}
	}
}
