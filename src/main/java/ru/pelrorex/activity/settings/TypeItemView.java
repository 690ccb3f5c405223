/*
 * A list row of a subscription section. Its child views come from the type_item layout. setTagInfo
 * writes the tag's name and sport into the two text views, and setState shows at most one of the
 * add button, the delete button and the progress view.
 */
package ru.pelrorex.activity.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.khl.R;

/**
 * One row of a subscription section (layout type_item): the tag's name and sport, and the add or
 * delete button its state calls for.
 */
public class TypeItemView extends LinearLayout {

	/**
	 * The constructor used when the row is inflated from XML.
	 */
	public TypeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The children are looked up on every call, so this works only after the layout's children
	 * have been inflated into this view.
	 */
	public void setTagInfo(TagInfo tagInfo) {
		((TextView) findViewById(R.id.item_name)).setText(tagInfo.getName());
		((TextView) findViewById(R.id.item_sport_name)).setText(tagInfo.getSportName());
	}

	/**
	 * 1 found by a search (can be added), 2 subscribed (can be deleted), 3 waiting for the push
	 * service (no button).
	 */
	public void setState(int state) {
		// Each view is tested on its own, so any state other than 1, 2 or 3 hides all three;
		// example: state 2 shows only the delete button.
		findViewById(R.id.add_item_btn).setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.delete_item_btn).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.item_progress).setVisibility(state == 3 ? View.VISIBLE : View.GONE);
	}
}
